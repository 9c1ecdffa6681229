/*
 * Registry of listeners grouped by an int type, each held through a WeakReference so that
 * registering does not keep a listener alive. Subclasses define deliver. dispatch gathers the
 * listeners for a type, then the global ones stored under GLOBAL_KEY, and calls deliver for each
 * one still reachable. Public methods synchronize on the instance, so deliver runs while that lock
 * is held.
 */
package app.cache;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 消息处理缓存的原型
 *
 */
public abstract class WeakListenerCache<C, V>
{
	/**
	 * A type equal to this key counts as global; dispatching with it reaches the global listeners
	 * once.
	 */
	public static final int GLOBAL_KEY = Integer.MIN_VALUE;

    /**
     * Created on the first add and set back to null by clear. References whose listener has been
     * collected are not pruned; lists shrink only through removal.
     */
    public SparseArray<ArrayList<WeakReference<C>>> listenersByType = null;

    public synchronized void addListener( int type, C listener ) {

		if( listener == null ) return;

		if( listenersByType == null ) {
			listenersByType = new SparseArray<ArrayList<WeakReference<C>>>();
		}

		ArrayList<WeakReference<C>> list = listenersByType.get( type );
		if( list == null ) {
			list = new ArrayList<WeakReference<C>>();
			listenersByType.put( type, list );
		}

        list.add( new WeakReference<C>( listener ) );
    }

	public synchronized void addGlobalListener( C listener ) {
		addListener( GLOBAL_KEY, listener );
	}

    public synchronized void removeFromAll( C listener )
    {
        if( listener == null || listenersByType == null ) return;

        for( int i = 0, l = listenersByType.size(); i < l; i ++ ) {

            ArrayList<WeakReference<C>> sublist = listenersByType.valueAt( i );
            if( sublist == null ) break;

            // Walks backwards so that removing an entry does not shift entries not yet visited.
            for( int j = sublist.size() - 1; j >= 0; j -- ) {
                WeakReference<C> ref = sublist.get(j);
                if( ref != null && listener == ref.get() ) {
                    sublist.remove( ref );
                }
            }
        }
    }

	public synchronized void clear() {
		if (listenersByType !=null) {
			listenersByType.clear();
			listenersByType = null;
		}
	}

	/**
	 * 将消息分发到该类型及全局的监听器
	 */
	public synchronized void dispatch(int type, V message) {

		if( message == null || listenersByType == null ) return;

		// WeakReference compares by identity, so the set merges only the same reference object; a
		// listener registered twice is delivered twice. The loop iterates this copy, so deliver
		// can add or remove listeners without disturbing it.
		LinkedHashSet<WeakReference<C>> refs = new LinkedHashSet<WeakReference<C>>();
		// listeners of the type first, then global listeners
		ArrayList<WeakReference<C>> list = listenersByType.get( type );
		if( list != null ) {
			refs.addAll(list);
		}
		if( type != GLOBAL_KEY ) {
			list = listenersByType.get(GLOBAL_KEY);
			if (list != null) {
				refs.addAll(list);
			}
		}
		for (WeakReference<C> ref : refs) {
			if(ref==null)
				continue;
			// A collected listener yields null and is skipped, but its reference stays in the
			// list.
			C listener = ref.get();
			if(listener!=null){
				deliver(listener, message);
			}
		}
	}

	/**
	 * 将消息分发到具体的监听器
	 */
	public abstract void deliver(C listener, V message);

	/**
     * 从指定类型中移除监听器
     */
    public synchronized void removeListener( int type, C listener )
    {
        if( listener == null || listenersByType == null ) return;

        ArrayList<WeakReference<C>> list = listenersByType.get( type );
        if( list == null ) return;

        // Backwards for the same reason as removeFromAll; every reference to the listener under
        // this type is removed.
        int i = list.size() - 1;
         while( i >= 0 ) {
            WeakReference<C> ref = list.get(i);
             if( ref != null && listener == ref.get() ) {
                 list.remove( ref );
             }
             i --;
        }
    }

}
