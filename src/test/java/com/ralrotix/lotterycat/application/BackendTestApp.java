package com.ralrotix.lotterycat.application;

import android.provider.Settings;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.StorageConfig;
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
        forgetRouterInit();
        super.onCreate();
    }

    /**
     * Robolectric gives each test a new Application in the same class loader, where ARouter (static)
     * would keep starting screens from the first one; this lets ARouter.init take the new one.
     */
    private static void forgetRouterInit() {
        try {
            java.lang.reflect.Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
