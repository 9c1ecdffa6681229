/*
 * Android Handler that forwards each message to a MessageCallback held only through a weak
 * reference, so a pending message does not keep the callback's owner alive.
 */
package ad.core2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CallbackHandler extends Handler {
    private final WeakReference<MessageCallback> callbackRef;

    public interface MessageCallback {
        void onMessage(Message msg);
    }

    /**
     * Binds to the calling thread's Looper, so this must be created on a thread that has one.
     */
    public CallbackHandler(MessageCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public CallbackHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // If the callback has already been garbage-collected, the message is dropped without
        // notice.
        MessageCallback callback = this.callbackRef.get();
        if (callback != null && msg != null) {
            callback.onMessage(msg);
        }
    }
}
