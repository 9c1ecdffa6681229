/*
 * Tests get the ad task provider by its ARouter path as an IAdverService and call requestAdData
 * with a JSON argument, a loading text and a page callback. The callback turns each answer into a
 * string in answers, with a failure stored as "0". setUp runs AdJobs.launch, and the platforms a
 * test sets to fail are cleared after it.
 */
package app.advertise;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import ad.core.AdJobs;
import app.fentelix.loading.SignLoadingDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.provider.IAdverService;
import com.ralrotix.lotterycat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.StubAds;

// A web page's "watch a video for a reward" (JS openAdVideo): the ARouter provider loads ad space
// 341 and answers the page's callback.
@RunWith(RobolectricTestRunner.class)
public class AdvertiseTaskJobTest {

    private final List<String> answers = new ArrayList<>();
    private final LoadDataCallback<Object> page = new LoadDataCallback<Object>() {
        @Override
        public void onLoadingSuccess(Object value) {
            answers.add(String.valueOf(value));
        }

        @Override
        public void onLoadingFailed(String message) {
            // A failure reads the same as an answer of 0, so the tests check only the value
            // string.
            answers.add("0");
        }
    };
    private Activity activity;
    private IAdverService service;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdJobs.launch();
        // navigation returns Object, hence the cast to the provider interface.
        service = (IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation();
    }

    @After
    public void tearDown() {
        StubAds.failing.clear();
    }

    @Test
    public void watchedVideoAnswersOne() {
        service.requestAdData(activity, "{\"callback_js\":\"done\"}", "领取中", page);
        AdJobs.waitUntil("page answered", () -> !answers.isEmpty());
        assertEquals("1", answers.get(0));
        // once the video has played, the loading dialog showed the page's loading text
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SignLoadingDialog).reduce((a, b) -> b).get();
        // The dialog's title must hold the loading text that was passed to requestAdData.
        assertEquals("领取中", ((TextView) loading.findViewById(R.id.sign_load_title)).getText().toString());
    }

    @Test
    public void noVideoAnswersZero() {
        // With all three platforms failing, no video plays and the page gets "0".
        StubAds.failing.add(StubAds.PANGLE);
        StubAds.failing.add(StubAds.KUAISHOU);
        StubAds.failing.add(StubAds.GDT);
        service.requestAdData(activity, "{\"callback_js\":\"done\"}", "领取中", page);
        AdJobs.waitUntil("page answered", () -> !answers.isEmpty());
        assertEquals("0", answers.get(0));
    }
}
