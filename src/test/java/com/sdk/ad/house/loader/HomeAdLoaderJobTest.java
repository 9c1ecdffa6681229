/*
 * Loads the feed ads for slot 7001 through HomeAdLoader in a Robolectric activity and checks their
 * count, their order and the first ad. It then clicks a view registered on the first ad and checks
 * the click request that finishes on the common Volley queue. Each async outcome lands in a
 * one-element array that a callback fills, and await waits until it is set.
 */
package com.sdk.ad.house.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import ad.callback.AdLoader;
import ad.callback.NativeAd;
import ad.core2.AdRequest;
import app.ad.api.AdApi;
import app.network.RequestQueues;

import com.android.volley.RequestQueue;
import com.ralrotix.lotterycat.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

// House ads: the server's ads of a house space, in sortOrder; a click on an ad is counted by the server.
@RunWith(RobolectricTestRunner.class)
public class HomeAdLoaderJobTest {

    @Test
    public void houseAdsComeInOrderAndTheirClicksReachTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Holds the error message or the ad list, whichever callback runs, so the assertion below
        // can print the message when loading fails.
        final Object[] loaded = new Object[1];
        new HomeAdLoader(activity).loadFeedAds(new AdRequest.AdRequestBuilder().setSlotId("7001").setContext(activity).build(),
                new AdLoader.FeedLoadCallback() {
                    @Override
                    public void onError(int code, String message) {
                        loaded[0] = message;
                    }

                    @Override
                    public void onFeedLoaded(List<NativeAd> list) {
                        loaded[0] = list;
                    }
                });
        assertTrue(String.valueOf(await(loaded)), loaded[0] instanceof List);
        @SuppressWarnings("unchecked")
        List<NativeAd> ads = (List<NativeAd>) loaded[0];
        assertEquals(2, ads.size());
        assertEquals("Walk and win", ads.get(0).getTitle());
        // Any host is accepted; only the scheme and the path are fixed.
        assertTrue(ads.get(0).getImageUrl(), ads.get(0).getImageUrl().matches("http://.+/img/house-steps\\.png"));

        View button = new View(activity);
        ads.get(0).registerViewForInteraction(new FrameLayout(activity), Collections.singletonList(button), null);
        final Object[] reported = new Object[1];
        RequestQueue.RequestFinishedListener<Object> done = request -> reported[0] = request.getUrl();
        // Added before the click so that the request the click sends is seen; each finished
        // request overwrites the recorded URL.
        RequestQueues.getCommonQueue(activity).addRequestFinishedListener(done);
        button.performClick();
        await(reported);
        // Removed so that the listener, which writes to reported, does not outlive this step or
        // record the later clickAd request.
        RequestQueues.getCommonQueue(activity).removeRequestFinishedListener(done);
        assertTrue(String.valueOf(reported[0]), String.valueOf(reported[0]).endsWith("/cash-app/ad/click/7001/house-steps"));
        final Object[] clicked = new Object[1];
        AdApi.getInstance().clickAd("house-steps", 7001, new AdApi.JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                clicked[0] = response;
            }

            @Override
            public void onFailed(String error) {
                clicked[0] = error;
            }
        });
        // The call names the same ad and slot as the clicked URL, so a count of 2 takes in both
        // the button's click and this call.
        assertEquals(2, ((JSONObject) await(clicked)).getJSONObject("data").getInt("clicks"));
    }

    private static Object await(Object[] answer) {
        Screens.settle(() -> answer[0] != null);
        return answer[0];
    }
}
