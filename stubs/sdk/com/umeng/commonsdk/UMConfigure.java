package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng common SDK's UMConfigure: keeps the app key and channel the SDKs are
 * started with; nothing is sent anywhere. With logging on, the start is written to the log.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void init(Context context, String key, String channelName, int deviceType,
                                         String pushSecret) {
        appKey = key;
        channel = channelName;
        if (logEnabled) {
            Log.d("UMConfigure", "init " + key + " channel " + channelName + " device type " + deviceType);
        }
    }

    public static synchronized boolean isInit() {
        return appKey != null;
    }

    public static synchronized String getChannel() {
        return channel;
    }
}
