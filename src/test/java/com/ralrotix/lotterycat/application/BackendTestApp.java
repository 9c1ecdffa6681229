package com.ralrotix.lotterycat.application;

import android.provider.Settings;

import com.alibaba.android.arouter.exception.InitException;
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
        try {
            // ARouter starts once per JVM and keeps that first app; each test's app starts it again.
            ARouter.getInstance().destroy();
        } catch (InitException e) {
            // the JVM's first app
        }
        super.onCreate();
    }
}
