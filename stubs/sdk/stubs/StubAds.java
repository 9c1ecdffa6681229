package stubs;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in control shared by the ad SDK stand-ins in stubs/sdk (Pangle, GroMore, GDT, Kuaishou,
 * TuiA): they fetch nothing and answer on the main thread, as the SDKs do. A test may add an SDK's
 * name to {@link #failing} so that its loads fail and a waterfall's next slot is reached, to
 * {@link #empty} so that its loads answer an empty ad list, or to {@link #skipping} so that its
 * videos are skipped (only the Kuaishou stand-in reads these two: its video loads and its
 * full-screen video).
 */
public final class StubAds {
    public static final String PANGLE = "pangle", GROMORE = "gromore", GDT = "gdt", KUAISHOU = "kuaishou", TUIA = "tuia";
    public static final Set<String> failing = new HashSet<>();
    public static final Set<String> empty = new HashSet<>();
    public static final Set<String> skipping = new HashSet<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubAds() {}

    public static boolean fails(String sdk) {
        return failing.contains(sdk);
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
