/*
 * Both loaders ask AdApi.loadAdSpaceOwn for the request's slot id and run the answer through
 * parseAds, which checks the status and turns each ad object into an AdInfo sorted by sortOrder.
 * The feed path wraps every ad in a HomeNativeAd. The splash path races the answer against a
 * main-thread timer and wraps only the first ad in a HomeSplashAd. Between calls the loader keeps
 * nothing but the activity each ad is built with.
 */
package com.sdk.ad.house.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import ad.callback.AdConstants;
import ad.callback.AdLoader;
import ad.callback.NativeAd;
import ad.core2.AdRequest;
import ad.model.AdInfo;
import ad.model.AdResponse;
import app.ad.api.AdApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app's own (house) ads. The ads of a slot come from the server, AdApi.loadAdSpaceOwn
 * (/ad/get/own/{slotId}), answering {"result":{"status":1},"data":{"adCount":{"count":n},
 * "adList":{"ads":[{title, description, imageUrl, clickTrackUrl, appName, adType, clickable,
 * duration, sortOrder, ...}]}}}, and are handed out in sortOrder as NativeAd or SplashAd.
 */
public class HomeAdLoader implements AdLoader {
    /**
     * How long loadSplashAd waits for the server before answering with onTimeout.
     */
    private static final long SPLASH_TIMEOUT_MS = 5000;
    private final Activity activity;

    public HomeAdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * A failed request, a bad answer and an empty list all end in onError, so a waterfall moves on.
     */
    @Override
    public void loadFeedAds(final AdRequest adRequest, @NonNull final FeedLoadCallback callback) {
        AdApi.getInstance().loadAdSpaceOwn(adRequest.getSlotId(), new AdApi.JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                List<AdInfo> ads = parseAds(response);
                // A null from parseAds means the status was not 1 or result or data was missing,
                // and it is reported as a parse failure; an answer that parsed to no ads is
                // reported below as no data.
                if (ads == null) {
                    callback.onError(AdConstants.AdCodes.INVALID_ID, AdConstants.AdMessages.PARSE_FAILED_MESSAGE);
                    return;
                }
                List<NativeAd> list = new ArrayList<>();
                for (AdInfo info : ads) {
                    // The request's type goes to each ad, which passes it to its on-screen check.
                    list.add(new HomeNativeAd(activity, info, adRequest.getType()));
                }
                if (list.isEmpty()) {
                    callback.onError(AdConstants.AdCodes.INVALID_ID, AdConstants.AdMessages.NO_DATA_MESSAGE);
                } else {
                    callback.onFeedLoaded(list);
                }
            }

            @Override
            public void onFailed(String error) {
                callback.onError(AdConstants.AdCodes.INVALID_ID, error);
            }
        });
    }

    /**
     * Answers once: the first ad, onError, or onTimeout when the server has not answered in time.
     */
    @Override
    public void loadSplashAd(AdRequest adRequest, @NonNull final SplashLoadCallback callback) {
        // A one-element array, so the anonymous timer and response callbacks can share and change
        // one flag; whichever sets it first answers, and the other then does nothing.
        final boolean[] answered = new boolean[1];
        // The timer is never cancelled; if the server answers first, the timer still fires but
        // finds the flag already set.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!answered[0]) {
                    answered[0] = true;
                    callback.onTimeout();
                }
            }
        }, SPLASH_TIMEOUT_MS);
        AdApi.getInstance().loadAdSpaceOwn(adRequest.getSlotId(), new AdApi.JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (answered[0]) {
                    return;
                }
                answered[0] = true;
                List<AdInfo> ads = parseAds(response);
                if (ads == null || ads.isEmpty()) {
                    callback.onError(AdConstants.AdCodes.INVALID_ID, ads == null
                            ? AdConstants.AdMessages.PARSE_FAILED_MESSAGE : AdConstants.AdMessages.NO_DATA_MESSAGE);
                } else {
                    // Only the first ad after sorting, the one with the lowest sortOrder, is
                    // shown.
                    callback.onSplashLoaded(new HomeSplashAd(activity, ads.get(0)));
                }
            }

            @Override
            public void onFailed(String error) {
                if (!answered[0]) {
                    answered[0] = true;
                    callback.onError(AdConstants.AdCodes.INVALID_ID, error);
                }
            }
        });
    }

    /**
     * The ads of an answer in sortOrder, or null when the answer is not a success.
     */
    static List<AdInfo> parseAds(JSONObject response) {
        JSONObject result = response == null ? null : response.optJSONObject("result");
        JSONObject data = response == null ? null : response.optJSONObject("data");
        // A missing status reads as 0 through optInt, so the answer is rejected unless status is
        // exactly 1.
        if (result == null || result.optInt("status") != 1 || data == null) {
            return null;
        }
        AdResponse adResponse = new AdResponse();
        AdResponse.AdCount adCount = new AdResponse.AdCount();
        JSONObject count = data.optJSONObject("adCount");
        // The count is recorded but does not limit the list, and a missing adCount gives 0.
        adCount.setCount(count == null ? 0 : count.optInt("count"));
        adResponse.setAdCount(adCount);
        List<AdInfo> ads = new ArrayList<>();
        JSONObject adList = data.optJSONObject("adList");
        JSONArray array = adList == null ? null : adList.optJSONArray("ads");
        // A missing adList or ads array leaves the list empty rather than null, and entries that
        // are not objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                ads.add(toAdInfo(item));
            }
        }
        AdResponse.AdList list = new AdResponse.AdList();
        list.setAds(ads);
        adResponse.setAdList(list);
        // The sort is ascending by sortOrder and stable, so ads with equal order keep the server's
        // order. For sortOrder 2, 0, 1 the result is 0, 1, 2, and an ad without sortOrder counts
        // as 0.
        Collections.sort(ads, new Comparator<AdInfo>() {
            @Override
            public int compare(AdInfo a, AdInfo b) {
                return Integer.compare(a.getSortOrder(), b.getSortOrder());
            }
        });
        return adResponse.getAdList().getAds();
    }

    private static AdInfo toAdInfo(JSONObject item) {
        AdInfo info = new AdInfo();
        info.setTitle(item.optString("title"));
        info.setDescription(item.optString("description"));
        info.setImageUrl(item.optString("imageUrl"));
        info.setVideoUrl(item.optString("videoUrl"));
        info.setLandingUrl(item.optString("landingUrl"));
        info.setClickTrackUrl(item.optString("clickTrackUrl"));
        info.setAppName(item.optString("appName"));
        info.setAdType(item.optInt("adType"));
        // Missing string fields become empty strings and missing numbers become 0, but an ad
        // without clickable is treated as clickable.
        info.setClickable(item.optBoolean("clickable", true));
        info.setDuration(item.optInt("duration"));
        info.setExpireTime(item.optInt("expireTime"));
        info.setSortOrder(item.optInt("sortOrder"));
        info.setWidth(item.optInt("width"));
        info.setHeight(item.optInt("height"));
        return info;
    }
}
