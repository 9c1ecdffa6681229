package com.ralrotix.lotterycat.application;

import android.provider.Settings;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;

import app.config.StorageConfig;
import core.app.base.bus.LiveDataBus;
import backend.BackendServer;

/**
 * The app as tests and the start command run it (robolectric.properties): before the app's own
 * start, the device gets an id and the developer's host setting points at the backend stand-in.
 */
public class BackendTestApp extends MyApplicationLike {

    @Override
    public void onCreate() {
        try {
            BackendServer.writeHostSetting(StorageConfig.StoragePaths.ROOT_DIR, BackendServer.start());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        try {
            // ARouter starts once per JVM and keeps that first app; each test's app starts it again.
            ARouter.getInstance().destroy();
        } catch (InitException e) {
            // the JVM's first app
        }
        forgetEvents();
        super.onCreate();
    }

    /**
     * The one event bus (static) outlives a test too: its channels would keep the last test's
     * observers, and a value posted just before Robolectric emptied the main looper would stay
     * pending in its LiveData for good, so later posts on that channel never arrive. Each test's app
     * starts with no channels, as a new process does.
     */
    private static void forgetEvents() {
        try {
            java.lang.reflect.Field channels = LiveDataBus.class.getDeclaredField("channels");
            channels.setAccessible(true);
            synchronized (LiveDataBus.get()) {
                ((java.util.Map<?, ?>) channels.get(LiveDataBus.get())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
