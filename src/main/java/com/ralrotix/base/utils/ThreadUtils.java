package com.ralrotix.base.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main (UI) thread through one main-looper handler. */
public final class ThreadUtils {

    private static volatile Handler mainHandler;

    private ThreadUtils() {
    }

    public static void initMainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
        }
    }

    private static Handler handler() {
        initMainHandler();
        return mainHandler;
    }

    /** Runs at once when called on the UI thread, else posts it there. */
    public static void runInUIThread(Runnable task) {
        runInUIThread(task, true);
    }

    /** runNowOnUiThread false always posts, so the task runs after the caller's current work. */
    public static void runInUIThread(Runnable task, boolean runNowOnUiThread) {
        if (task == null) return;
        if (runNowOnUiThread && Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler().post(task);
        }
    }

    public static void removeFromUIThread(Runnable task) {
        if (task != null) handler().removeCallbacks(task);
    }
}
