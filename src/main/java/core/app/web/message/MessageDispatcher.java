/*
 * Keeps one list of weakly held handlers per message id. Registration adds a handler once per id.
 * Dispatch sends every live handler its own copy of the message and prunes handlers that have been
 * collected. A handler leaves only when it is collected.
 */
package core.app.web.message;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Delivers page-to-page messages: every handler registered under a message id gets a copy of each
 * message sent under that id. Handlers are held weakly, so closed pages drop out.
 */
public final class MessageDispatcher {

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    /**
     * Collected entries are removed only while a message for that same id is being dispatched.
     */
    private final Map<Integer, List<WeakReference<Handler>>> handlers = new HashMap<>();

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Shares the lock with dispatch; a handler already listed under this id is not added twice,
     * though it can be listed under other ids.
     */
    public synchronized void addHandler(int what, Handler handler) {
        List<WeakReference<Handler>> list = handlers.get(what);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(what, list);
        }
        for (WeakReference<Handler> ref : list) {
            if (ref.get() == handler) {
                return;
            }
        }
        list.add(new WeakReference<>(handler));
    }

    /**
     * Only forwards to addHandler.
     */
    public void register(int what, Handler handler) {
        addHandler(what, handler);
    }

    public synchronized void dispatch(int what, Message message) {
        List<WeakReference<Handler>> list = handlers.get(what);
        if (list == null) {
            return;
        }
        Iterator<WeakReference<Handler>> it = list.iterator();
        while (it.hasNext()) {
            Handler handler = it.next().get();
            if (handler == null) {
                it.remove();
            } else {
                // Each handler needs its own Message, since one Message cannot be queued twice;
                // the caller keeps the original, which is not recycled here.
                Message copy = Message.obtain(message);
                // what is always set to the routing id, whatever the original message carried.
                copy.what = what;
                handler.sendMessage(copy);
            }
        }
    }

    /**
     * Only forwards to dispatch.
     */
    public void send(int what, Message message) {
        dispatch(what, message);
    }
}
