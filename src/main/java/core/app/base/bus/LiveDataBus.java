package core.app.base.bus;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one event bus: one channel per event name, whichever accessor a caller uses
 * ({@code with}, {@code channel}, {@code getEvent}, {@code get}, {@code getChannel}).
 * Events are not sticky: an observer only receives values posted after it registered, so a
 * past "logout_success" is not replayed to a screen created later.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, Channel> channels = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<Object> with(String key) {
        Channel channel = channels.get(key);
        if (channel == null) {
            channel = new Channel();
            channels.put(key, channel);
        }
        return channel;
    }

    public MutableLiveData<Object> channel(String key) {
        return with(key);
    }

    public MutableLiveData<Object> getEvent(String key) {
        return with(key);
    }

    public MutableLiveData<Object> get(String key) {
        return with(key);
    }

    public MutableLiveData<Object> getChannel(String key) {
        return with(key);
    }

    /** Counts the values set (on the main thread) so new observers skip the one already held. */
    private static class Channel extends MutableLiveData<Object> {
        private int version;
        private final Map<Observer<? super Object>, Observer<Object>> wrappers = new HashMap<>();

        @Override
        public void setValue(Object value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super Object> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super Object> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super Object> observer) {
            Observer<Object> wrapper = wrappers.remove(observer);
            if (wrapper == null && wrappers.containsValue(observer)) {
                wrappers.values().remove(observer);
            }
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<Object> wrap(final Observer<? super Object> observer) {
            final int since = version;
            Observer<Object> wrapper = new Observer<Object>() {
                @Override
                public void onChanged(Object value) {
                    if (version > since) {
                        observer.onChanged(value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
