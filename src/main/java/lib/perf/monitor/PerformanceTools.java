package lib.perf.monitor;

import android.app.Application;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;

import app.util.log.Logger;

/**
 * Debug-build checks: StrictMode logs disk and network work on the main thread and leaked
 * resources, and every main-thread message that takes longer than {@link #SLOW_MS} is logged.
 */
public final class PerformanceTools {

    static final long SLOW_MS = 300;

    private static Application initializedFor;

    private PerformanceTools() {
    }

    public static synchronized boolean isInitialized(Application application) {
        return initializedFor == application;
    }

    public static synchronized void init(Application application) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        // The main looper prints ">>>>> Dispatching ..." before and "<<<<< Finished ..." after each
        // message.
        Looper.getMainLooper().setMessageLogging(new android.util.Printer() {
            private long start;

            @Override
            public void println(String line) {
                if (line.startsWith(">>>>>")) {
                    start = SystemClock.uptimeMillis();
                } else if (line.startsWith("<<<<<") && start > 0) {
                    long took = SystemClock.uptimeMillis() - start;
                    if (took > SLOW_MS) {
                        Logger.logTagged("PerformanceTools", "main thread blocked " + took + " ms: " + line);
                    }
                }
            }
        });
        initializedFor = application;
    }
}
