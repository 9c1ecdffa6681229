package core.app.base.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The event names the app's callers use must share one channel per key.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveDataBusTest {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(new LifecycleOwner() {
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    });

    @Test
    public void postUnderOneNameReachesObserverUnderAnother() {
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        List<Object> got = new ArrayList<>();
        // As PolicyDialog posts and MainSplashActivity observes.
        LiveDataBus.getInstance().getEvent("agree_userpolicy").observe(() -> lifecycle, got::add);
        LiveDataBus.get().with("agree_userpolicy").setValue("agreed");
        // As AppUseTimer posts from any thread and MainBottomActivity observes.
        LiveDataBus.getInstance().getChannel("ad_callback").observe(() -> lifecycle, got::add);
        LiveDataBus.get().with("ad_callback").postValue("ad");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("agreed", "ad"), got);

        // Not sticky: a later observer does not get the event posted before it registered.
        List<Object> late = new ArrayList<>();
        LiveDataBus.getInstance().channel("agree_userpolicy").observe(() -> lifecycle, late::add);
        assertEquals(0, late.size());
        LiveDataBus.getInstance().get("agree_userpolicy").setValue("again");
        assertEquals(Arrays.asList("again"), late);
    }
}
