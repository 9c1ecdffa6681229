/*
 * Activates the app through AdJobs.launch, builds a bare Activity with a FrameLayout page, and
 * gets the feed-ad layout from the advertise service found by its ARouter path. The layout reports
 * through a ClickListener that appends to events. settle runs the main looper until the first
 * event arrives, so the margin checks run only after the card has been placed.
 */
package com.ralrotix.lotterycat.main.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.core.AdJobs;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrotix.base.base.BaseFeedAdLayout;
import com.ralrotix.base.provider.IAdverService;
import com.ralrotix.lotterycat.R;

import common.ui.base.listener.ClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A page's feed-ad overlay, made as MainWebFragment makes it (the advertise service's
 * createFeedAdLayout with the page's JSON), after the app's own activation.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdLayoutJobTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void setAdJsonPlacesTheCardByItsRatiosAndTellsThePageItShows() {
        AdJobs.launch();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);

        IAdverService service = (IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation();
        // The ratios are fractions of the display: left 0.1 of its width and bottom 0.25 of its
        // height.
        BaseFeedAdLayout layout = service.createFeedAdLayout(activity, "{\"left\":0.1,\"bottom\":0.25}");
        layout.setClickListener(new ClickListener() {
            @Override
            public void pageShow() {
                events.add("show");
            }

            @Override
            public void pageClick() {
                events.add("click");
            }
        });
        page.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settle();

        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        ViewGroup.MarginLayoutParams card = (ViewGroup.MarginLayoutParams) layout.findViewById(R.id.base_ad_card_root).getLayoutParams();
        // On a 320-pixel-wide display, for example, left is 32 and the card is 320 - 64 = 256
        // wide, the same margin on both sides.
        int left = (int) (screen.widthPixels * 0.1);
        assertEquals(left, card.leftMargin);
        assertEquals((int) (screen.heightPixels * 0.25), card.bottomMargin);
        assertEquals(screen.widthPixels - 2 * left, card.width);
        // Exactly one show and no click: placing the layout on the page reports it shown once.
        assertEquals("[show]", events.toString());
    }

    /** Runs the main looper until an event arrives, a few seconds at most. */
    private void settle() {
        // Up to 50 rounds, each advancing the looper 100 ms and sleeping 50 ms of real time for
        // work off the main thread, stop as soon as an event is recorded; the last idle runs
        // whatever that round posted.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
