package app.network;

import android.content.Context;
import android.os.AsyncTask;

import app.network.core.RequestQueue;
import app.network.core.ResponseDelivery;
import app.network.core.impl.BasicNetwork;
import app.network.core.impl.DiskCache;
import app.network.core.impl.HttpStack;
import app.network.core.impl.Volley;

import java.io.File;

/**
 * RequestQueues
 * <p>
 * A collection of {@link RequestQueue} globally
 */

public class RequestQueues {

    private static RequestQueue defaultQueue, queue;
    private static int maxRetries = 3;

    private RequestQueues() {
        //no instance here
    }

    public static RequestQueue createQueue(Context ctx, int maxRetries) {
        File cacheDir = new File(ctx.getCacheDir(), "volley_asyn");
        HttpStack stack = new HttpStack();
        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskCache(cacheDir), network, maxRetries, new ResponseDelivery(AsyncTask.SERIAL_EXECUTOR));
        queue.start();
        return queue;
    }

    public static synchronized RequestQueue getDefaultQueue(Context ctx) {
        if (defaultQueue == null) {
            defaultQueue = createQueue(ctx, maxRetries);
        }
        return defaultQueue;
    }

    public static synchronized RequestQueue getCommonQueue(Context ctx) {
        if (queue == null) {
            queue = Volley.newRequestQueue(ctx);
        }
        return queue;
    }

}
