package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng common SDK's UMConfigure: keeps whether the SDKs were started (with the
 * app's key); nothing is sent anywhere. With logging on, the start is written to the log.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void init(Context context, String key, String channelName, int deviceType,
                                         String pushSecret) {
        appKey = key;
        if (logEnabled) {
            Log.d("UMConfigure", "init " + key + " channel " + channelName + " device type " + deviceType);
        }
    }

    public static synchronized boolean isInit() {
        return appKey != null;
    }
}
