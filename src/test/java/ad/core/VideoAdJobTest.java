/*
 * Tests load reward and full-screen videos through AdManager.loadRewardVideo, AdMediationManager
 * and RewardAdController, and compare the ordered event names that AdJobs.Recorder or a proxy
 * callback records. setUp builds an activity, then runs AdJobs.launch. StubAds.failing, empty and
 * skipping are static sets that tests fill per platform, and tearDown clears all three, so none
 * carries into the next test. Every wait goes through AdJobs.waitUntil, which runs the main looper
 * and fails after about 10 s.
 */
package ad.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import ad.fullscreen.AdMediationManager;
import ad.fullscreen.RewardAdController;
import app.ad.model.AdSlotConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.StubAds;

// Reward and full-screen videos as AdManager loads them: ad space from the backend stand-in, the
// AdMediationManager waterfall over the SDK stand-ins, events back to the caller's listener.
@RunWith(RobolectricTestRunner.class)
public class VideoAdJobTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdJobs.launch();
    }

    @After
    public void tearDown() {
        StubAds.failing.clear();
        StubAds.empty.clear();
        StubAds.skipping.clear();
    }

    @Test
    public void rewardVideoFallsThroughAFailingSlotAndRewardsTheViewer() throws Exception {
        // The failing first slot gives one "error" entry before the next slot's show; the list
        // equality also checks the order show, complete, reward, close.
        StubAds.failing.add(StubAds.PANGLE);
        AdJobs.Recorder listener = new AdJobs.Recorder();
        AdManager.getInstance().loadRewardVideo(activity, 341, listener);
        AdJobs.waitUntil("video closed", () -> listener.events.contains("close"));
        assertEquals(Arrays.asList("error", "show", "complete", "reward", "close"), listener.events);
    }

    @Test
    public void rewardVideoFallsThroughASlotThatAnswersNoAd() throws Exception {
        StubAds.failing.add(StubAds.PANGLE);
        // Two slots fail in two ways (an error, then no ad), so two "error" entries come before
        // the show.
        StubAds.empty.add(StubAds.KUAISHOU);
        AdJobs.Recorder listener = new AdJobs.Recorder();
        AdManager.getInstance().loadRewardVideo(activity, 341, listener);
        AdJobs.waitUntil("video closed", () -> listener.events.contains("close"));
        assertEquals(Arrays.asList("error", "error", "show", "complete", "reward", "close"), listener.events);
    }

    @Test
    public void fullScreenVideoEndsWhenTheLastSlotAnswersNoAd() throws Exception {
        // Space 342 with both slots failing ends with onClosed ("closed"), not onAdClose
        // ("close"), so the wait watches for "closed".
        StubAds.failing.add(StubAds.PANGLE);
        StubAds.empty.add(StubAds.KUAISHOU);
        AdJobs.Recorder listener = new AdJobs.Recorder();
        AdManager.getInstance().loadRewardVideo(activity, 342, listener);
        AdJobs.waitUntil("no more ads", () -> listener.events.contains("closed"));
        assertEquals(Arrays.asList("error", "error", "closed"), listener.events);
    }

    @Test
    public void aSkipIsNotCarriedToTheNextVideoOfTheSameManager() throws Exception {
        // Holds the skipped flag of each close, in order.
        List<Object> skippedOnClose = new ArrayList<>();
        // records the skipped flag of each close
        AdMediationManager.AdCallback callback = (AdMediationManager.AdCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AdMediationManager.AdCallback.class}, (proxy, method, args) -> {
                    // args[2] is onClose's third parameter, the skipped boolean. Every AdCallback
                    // method used in NetworkJobTest returns void, so returning null is valid for
                    // them.
                    if (method.getName().equals("onClose")) skippedOnClose.add(args[2]);
                    return null;
                });
        AdSlotConfig slot = new AdSlotConfig();
        slot.setCodeId("5310002");
        slot.setChannel("FULL_SCREEN_VIDEO");
        slot.setAdSource("KS");
        // Both loads use this one manager, which is what lets a flag from the first video reach
        // the second.
        AdMediationManager manager = AdMediationManager.createInstance(activity);
        StubAds.skipping.add(StubAds.KUAISHOU);
        manager.startLoading(new ArrayList<>(Collections.singletonList(slot)), true, callback);
        AdJobs.waitUntil("skipped video closed", () -> skippedOnClose.size() == 1);
        // Cleared before the second load so that video plays through without a skip.
        StubAds.skipping.clear();
        // Passes null instead of a slot list; the test expects a second close anyway.
        manager.startLoading(null, true, callback);
        AdJobs.waitUntil("next video closed", () -> skippedOnClose.size() == 2);
        // true then false: the first close was a skip, the second must not repeat it.
        assertEquals(Arrays.asList(true, false), skippedOnClose);
    }

    @Test
    public void refusedAdSpaceRequestReachesTheListenerAsAnError() throws Exception {
        AdJobs.Recorder listener = new AdJobs.Recorder();
        AdManager.getInstance().loadRewardVideo(activity, 999, listener);
        // Space 999 is refused; exactly one "error" entry is expected, nothing else.
        AdJobs.waitUntil("listener answered", () -> !listener.events.isEmpty());
        assertEquals(Arrays.asList("error"), listener.events);
    }

    @Test
    public void refusedAdSpaceRequestFinishesThePagesRewardVideoLoad() throws Exception {
        RewardAdController controller = RewardAdController.create();
        boolean[] finished = {false};
        controller.setCallback(() -> finished[0] = true);
        // The page's argument is JSON with the space id. The test has no assertion beyond the
        // wait, which fails itself if the callback never fires.
        controller.load(activity, "{\"spaceId\":999}");
        AdJobs.waitUntil("load finished", () -> finished[0]);
    }

    @Test
    public void shownRewardVideoPreloadsTheNextOneWhichTheCacheServes() throws Exception {
        AdJobs.Recorder first = new AdJobs.Recorder();
        AdManager.getInstance().loadRewardVideo(activity, 341, first);
        AdJobs.waitUntil("first video closed", () -> first.events.contains("close"));
        AdSlotConfig slot = new AdSlotConfig();
        slot.setCodeId("reward-manis-1");
        // A finished video is expected to preload the next one; the wait ends once slot
        // "reward-manis-1" is in the cache.
        AdJobs.waitUntil("next video cached", () -> AdCacheManager.getInstance().hasCache(slot));

        // With the first platform now failing, the second load has no error entry, so its video
        // must come from the cache and not from the waterfall.
        StubAds.failing.add(StubAds.PANGLE);
        AdJobs.Recorder second = new AdJobs.Recorder();
        AdManager.getInstance().loadRewardVideo(activity, 341, second);
        AdJobs.waitUntil("cached video closed", () -> second.events.contains("close"));
        assertEquals(Arrays.asList("show", "complete", "reward", "close"), second.events);
    }

    @Test
    public void fullScreenVideoPlaysThroughTheSameManager() throws Exception {
        AdJobs.Recorder listener = new AdJobs.Recorder();
        AdManager.getInstance().loadRewardVideo(activity, 342, listener);
        AdJobs.waitUntil("video closed", () -> listener.events.contains("close"));
        // A full-screen video has no reward entry: show, complete, close.
        assertEquals(Arrays.asList("show", "complete", "close"), listener.events);
    }
}
