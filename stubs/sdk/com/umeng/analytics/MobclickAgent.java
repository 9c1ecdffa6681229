package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent: nothing is sent anywhere; each page's
 * visible time (onResume to onPause) is written to the log.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static String page;
    private static long resumedAt;

    public static synchronized void onResume(Context context) {
        page = context.getClass().getSimpleName();
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void onPause(Context context) {
        String name = context.getClass().getSimpleName();
        if (name.equals(page)) {
            Log.d(TAG, "page " + name + " shown " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
            page = null;
        }
    }
}
