package ad.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ad.model.AdSlotConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Waiting for the app's asynchronous answers in the ad-module job tests, and a listener that records. */
public final class AdJobs {

    private AdJobs() {
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200 && !condition.call(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            assertTrue(what, condition.call());
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /**
     * The app's launch as at start-up: activation against the backend stand-in, then SDK init.
     * The ad cache starts empty, as in a new process (it outlives a test otherwise).
     */
    public static void launch() {
        for (String codeId : new String[] {"reward-manis-1", "5310001", "full-gdt-1", "full-manis-1", "5310002"}) {
            AdSlotConfig slot = new AdSlotConfig();
            slot.setCodeId(codeId);
            AdCacheManager.getInstance().removeCache(slot);
        }
        final boolean[] finished = {false};
        AdManager.getInstance().launch(() -> finished[0] = true);
        waitUntil("launch finished", () -> finished[0]);
    }

    /** Records a video's events in order, e.g. "show", "reward", "close". */
    public static class Recorder implements VideoAdListener {
        public final List<String> events = new ArrayList<>();

        @Override public void onLoaded(int spaceId) { events.add("loaded"); }
        @Override public void onAdClose(int spaceId) { events.add("close"); }
        @Override public void onPlayComplete(int spaceId) { events.add("complete"); }
        @Override public void onReward() { events.add("reward"); }
        @Override public void onClosed() { events.add("closed"); }
        @Override public void onShow(int spaceId) { events.add("show"); }
        @Override public void onClick(int spaceId) { events.add("click"); }
        @Override public void onError(int code, String msg) { events.add("error"); }
    }
}
