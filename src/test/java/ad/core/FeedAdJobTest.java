/*
 * Tests drive AdManager.loadFeedAd and FeedAdManager.loadAd on a Robolectric activity whose only
 * content is one FrameLayout, and check the ordered events their listeners append to one shared
 * list. Each test starts after AdJobs.launch, and the platforms a test adds to StubAds.failing are
 * cleared after it. Loading answers asynchronously, so settleUntil runs the main looper until the
 * first event arrives. Assertions compare the list's toString, so both the order and the count of
 * events matter. Clicks go to the first view under the container that has a click listener.
 */
package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.feed.ui.FeedAdManager;
import app.ad.model.AdSlotConfig;
import com.ralrevio.ad.R;
import backend.BackendServer;
import stubs.StubAds;

/**
 * AdManager.loadFeedAd for the web overlay's space 340 after the app's own activation; the
 * backend stand-in answers the space's waterfall (Pangle, GDT, house ad).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdJobTest {

    /**
     * Written by both listener kinds: the ExpressAdListener in load adds entries with the space id
     * ("show 340"), managerListener adds bare ones ("show"). settleUntil stops on the first entry
     * of either kind.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void activate() {
        // launch waits on its own finish callback, so activation is done and the slots AdJobs
        // clears have no cache before any ad is requested.
        AdJobs.launch();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container is the activity's whole content, so ad views a load adds land under it,
        // where clickable and findViewById search.
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void reset() {
        // StubAds.failing is static and outlives a test, so it is cleared here to keep one test's
        // failing platforms from reaching the next.
        StubAds.failing.clear();
    }

    @Test
    public void feedAdShowsInTheContainerAndReportsItsClick() throws Exception {
        load(340);
        assertEquals("[show 340]", events.toString());
        // clickable returns null when no view has a click listener, so this line also fails, with
        // a NullPointerException, if the ad bound no click listener.
        clickable(container).performClick();
        assertEquals("[show 340, click 340]", events.toString());
    }

    @Test
    public void failingFirstSlotGoesOnToTheNext() throws Exception {
        // With the first platform failing, the waterfall goes on to the next slot.
        StubAds.failing.add(StubAds.PANGLE);
        load(340);
        // Exactly one show and no error entry: a failed slot that is followed by another reports
        // nothing to the listener.
        assertEquals("[show 340]", events.toString());
        // The GDT ad is recognised by the package of its clickable view's class.
        assertTrue("the GDT ad", clickable(container).getClass().getName().startsWith("com.qq.e."));
    }

    @Test
    public void houseAdClickReachesTheServer() throws Exception {
        StubAds.failing.add(StubAds.PANGLE);
        StubAds.failing.add(StubAds.GDT);
        load(340);
        assertEquals("[show 340]", events.toString());
        clickable(container).performClick();
        // The loop only sleeps and never runs the main looper, so it waits for the count to change
        // on another thread, at most 40 × 50 ms = 2 s.
        for (int i = 0; i < 40 && BackendServer.clicks("340", "house-340-1") == 0; i++) {
            Thread.sleep(50);
        }
        // Exactly one click is expected, so a repeated report also fails here.
        assertEquals(1, BackendServer.clicks("340", "house-340-1"));
        assertEquals("[show 340, click 340]", events.toString());
    }

    @Test
    public void spaceTheServerRefusesReportsAnError() throws Exception {
        // Space 999 is refused: one error entry with code -1, and nothing is added to the
        // container.
        load(999);
        assertEquals("[error -1]", events.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void mediationBannerRequestsItsCodeId() {
        AdSlotConfig slot = slot("banner-gromore-1", "POLYMERIZATION");
        slot.setChannel("NATIVE_BANNER");
        slot.setRenderType(FeedAdManager.AD_TYPE_EXPRESS);
        slot.setDesc("OPEN");
        // The loader gets the slot list, a style, the container and managerListener, which writes
        // bare event names.
        FeedAdManager.create(activity).loadAd(new ArrayList<>(Collections.singletonList(slot)), FeedAdManager.STYLE_120, container, managerListener);
        settleUntil();
        // The cache entry is removed before the assertions, so it is gone even when an assertion
        // fails.
        AdCacheManager.getInstance().removeCache(slot);
        assertEquals("[show]", events.toString());
        // loadAd is expected to tag the slot with its code id.
        assertEquals("banner-gromore-1", slot.getTag());
    }

    @Test
    public void nativeFeedAdTellsOneShowAndOneClick() {
        AdSlotConfig slot = slot("feed-manis-native", "MANIS");
        slot.setChannel("INFORMATION_STEAM");
        slot.setRenderType(FeedAdManager.AD_TYPE_NATIVE);
        FeedAdManager.create(activity).loadAd(new ArrayList<>(Collections.singletonList(slot)), FeedAdManager.STYLE_104, container, managerListener);
        settleUntil();
        // The detail view's id comes from the ad module's resources; one click must follow one
        // show.
        container.findViewById(R.id.tv_ad_detail).performClick();
        assertEquals("[show, click]", events.toString());
    }

    @Test
    public void failingInterstitialEndsTheWaterfallWithAnError() {
        // With only one slot and its platform failing, nothing is left to try, so the listener
        // hears onAdFailed with -1.
        StubAds.failing.add(StubAds.PANGLE);
        AdSlotConfig slot = slot("interstitial-manis-1", "MANIS");
        slot.setChannel("EXPRESS_INTERSTITIAL_AD");
        FeedAdManager.create(activity).loadAd(new ArrayList<>(Collections.singletonList(slot)), FeedAdManager.STYLE_120, container, managerListener);
        settleUntil();
        assertEquals("[error -1]", events.toString());
    }

    @Test
    public void shownSlotIsCachedWithItsPlatform() {
        AdSlotConfig slot = slot("cached-manis-1", "");
        // Platform code "1" is expected to come back as the platform name "chuanshanjia" in the
        // cache entry that markShown writes.
        slot.setPlatformCode("1");
        AdCacheManager.getInstance().markShown(activity, slot);
        String platform = AdCacheManager.getInstance().getCacheInfo(slot).getAdInfoBean().getPlatformName();
        AdCacheManager.getInstance().removeCache(slot);
        assertEquals("chuanshanjia", platform);
    }

    /** Records the feed manager's own events, as the feed loader's listener receives them. */
    private final FeedAdManager.AdListener managerListener = new FeedAdManager.AdListener() {
        // The ready view is not recorded, so event lists hold only show, click and error entries.
        @Override public void onAdViewReady(View adView) { }
        @Override public void onAdClicked() { events.add("click"); }
        @Override public void onShow() { events.add("show"); }
        // The code is kept in the entry, so "[error -1]" checks it too.
        @Override public void onAdFailed(int code, String message) { events.add("error " + code); }
    };

    private static AdSlotConfig slot(String codeId, String adSource) {
        AdSlotConfig slot = new AdSlotConfig();
        slot.setCodeId(codeId);
        slot.setAdSource(adSource);
        return slot;
    }

    private void load(int spaceId) throws Exception {
        // The space id is passed through; the callbacks below report it back, so "show 340" also
        // checks the id.
        AdManager.getInstance().loadFeedAd(activity, spaceId, 330, container, new ExpressAdListener() {
            @Override
            public void onShow(int spaceId) {
                events.add("show " + spaceId);
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }

            @Override
            public void onClick(int spaceId) {
                events.add("click " + spaceId);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                events.add("error " + errCode);
            }
        });
        // Waits for the first event before the test's assertions.
        settleUntil();
    }

    /** The first view in the ad that takes clicks. */
    private static View clickable(View view) {
        // Depth-first: the view itself before its children, children in index order; null when no
        // view in the tree has a click listener.
        if (view.hasOnClickListeners()) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until an event arrives, a few seconds at most. */
    private void settleUntil() {
        // At most 50 rounds of 100 ms looper time and 50 ms real sleep (5 s of looper time, about
        // 2.5 s of wall time); ends as soon as any event is recorded.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and skips the final idle.
                return;
            }
        }
        // Runs the tasks already due, so work posted together with the first event has run before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
