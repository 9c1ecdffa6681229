package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.Collections;

import stubs.StubAds;

/**
 * Stand-in for the GroMore SDK's TTUnifiedNativeAd: a load answers on the main thread with one
 * stand-in {@link TTNativeAd} (express when the slot's style type is 1), or fails when
 * {@code StubAds.fails(StubAds.GROMORE)}.
 */
public class TTUnifiedNativeAd {
    private final Activity activity;
    private final String adUnitId;

    public TTUnifiedNativeAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final AdSlot slot, final TTNativeAdLoadCallback callback) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.GROMORE)) {
                    callback.onAdLoadedFial(AdError.noAd());
                    return;
                }
                callback.onAdLoaded(Collections.singletonList(
                        new TTNativeAd(activity, adUnitId, slot.getAdStyleType() == 1)));
            }
        });
    }
}
