/*
 * Writes the app's logs to logcat through one gate, write, which every public method calls with a
 * priority, an optional tag and a message. init sets the on/off switch and the default tag, which
 * fills in for a null or empty tag. Until init is called, logging is on with the tag "Logger".
 * initCrashReport installs a handler that logs a crash with its stack trace and then passes it on
 * to the handler that was set before.
 */
package app.util.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * The app's one logger. Logs go to logcat while logging is on ({@link #init}); tags default to the
 * one given at init.
 */
public final class Logger {

    /**
     * Static state shared by all callers: written by init, and read on every log call and by the
     * crash handler.
     */
    private static boolean enabled = true;
    private static String defaultTag = "Logger";

    private Logger() {
    }

    public static void init(boolean isEnabled, String tag) {
        enabled = isEnabled;
        // An empty or null tag leaves the current default in place.
        if (!TextUtils.isEmpty(tag)) {
            defaultTag = tag;
        }
    }

    /** Crashes are logged with their stack trace before the default handler ends the process. */
    public static void initCrashReport(boolean isEnabled) {
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        // Skipped when off, or when a CrashReporter is already the default, so calling this twice
        // does not wrap the handler twice.
        if (!isEnabled || next instanceof CrashReporter) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(next));
    }

    private static final class CrashReporter implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler next;

        CrashReporter(Thread.UncaughtExceptionHandler next) {
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Logged even when logging is off, because this bypasses write. The tag is read at
            // crash time, so a later init still applies.
            Log.e(defaultTag, "crash in " + t.getName(), e);
            // The handler that was the default before still runs after the log line and decides
            // what happens next.
            if (next != null) {
                next.uncaughtException(t, e);
            }
        }
    }

    private static void write(int priority, String tag, Object msg) {
        if (!enabled) {
            return;
        }
        // A Throwable message is logged as its full stack trace and anything else through
        // String.valueOf, so null prints "null".
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        Log.println(priority, TextUtils.isEmpty(tag) ? defaultTag : tag, text);
    }

    public static void log(Object msg) {
        write(Log.DEBUG, null, msg);
    }

    public static void log(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logTag(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logTagged(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logValue(String name, Object value) {
        write(Log.DEBUG, null, name + " = " + value);
    }

    /** Fills each "{}" of the pattern with the next argument. */
    public static void logFormat(String pattern, Object... args) {
        // Example: pattern "a={} b={}" with args 1, 2 gives "a=1 b=2". With only 1 the text is
        // "a=1 b={}", and with three args the third is dropped.
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = pattern.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(pattern, from, at).append(arg);
            from = at + 2;
        }
        // The builder itself is passed as the message, and write turns it into text with
        // String.valueOf.
        write(Log.DEBUG, null, sb.append(pattern.substring(from)));
    }

    public static void print(Object msg) {
        write(Log.DEBUG, null, msg);
    }

    public static void print(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void printWithTag(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, null, msg);
    }

    /**
     * Logged at VERBOSE; info and i use INFO, warn uses WARN, e and error use ERROR, and the other
     * methods use DEBUG.
     */
    public static void trace(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void i(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(Object msg) {
        write(Log.INFO, null, msg);
    }

    public static void warn(String tag, Object msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(Object msg) {
        write(Log.ERROR, null, msg);
    }

    public static void error(Object msg) {
        write(Log.ERROR, null, msg);
    }
}
