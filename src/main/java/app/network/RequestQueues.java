/*
 * Creates and holds two process-wide Volley queues that use UrlConnectionNetwork and disk caches
 * in the app cache directory. getDefaultQueue and getCommonQueue each build their queue on first
 * use under the class lock and return it afterwards. createQueue always builds and starts a new
 * queue.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;

import app.network.core.UrlConnectionNetwork;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * RequestQueues
 * <p>
 * A collection of {@link RequestQueue} globally
 */

public class RequestQueues {

    private static RequestQueue defaultQueue, queue;
    private static int threadPoolSize = 3;

    private RequestQueues() {
        //no instance here
    }

    public static RequestQueue createQueue(Context ctx, int threadPoolSize) {
        File cacheDir = new File(ctx.getCacheDir(), "volley_asyn");
        // Responses are delivered through AsyncTask.SERIAL_EXECUTOR, so this queue's listeners run
        // one at a time and off the main thread.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new UrlConnectionNetwork(), threadPoolSize, new ExecutorDelivery(AsyncTask.SERIAL_EXECUTOR));
        queue.start();
        return queue;
    }

    public static synchronized RequestQueue getDefaultQueue(Context ctx) {
        if (defaultQueue == null) {
            defaultQueue = createQueue(ctx, threadPoolSize);
        }
        return defaultQueue;
    }

    public static synchronized RequestQueue getCommonQueue(Context ctx) {
        if (queue == null) {
            // Uses Volley's default thread pool and main-thread delivery, with a cache directory
            // separate from the default queue's.
            queue = new RequestQueue(new DiskBasedCache(new File(ctx.getCacheDir(), "volley")), new UrlConnectionNetwork());
            queue.start();
        }
        return queue;
    }

}
