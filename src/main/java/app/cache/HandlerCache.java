/*
 * Delivers each dispatched Message to a Handler as a fresh copy, since one Message instance cannot
 * be queued twice.
 */
package app.cache;

import android.os.Handler;
import android.os.Message;

public class HandlerCache extends WeakListenerCache<Handler, Message>
{
	@Override
	public void deliver(Handler listener, Message message) {
		if( listener != null && message != null ) {
			Message cloned = new Message();
			cloned.copyFrom( message );
			listener.sendMessage( cloned );
		}
	}
}
