package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import stubs.StubAds;

/**
 * Stand-in for the GroMore SDK's TTRewardAd: a load answers on the main thread (loaded, then
 * cached, or failed when {@code StubAds.fails(StubAds.GROMORE)}); showing a ready ad "plays the
 * video to its end": shown, video complete, reward verified, then closed.
 */
public class TTRewardAd {
    private final String adUnitId;
    private boolean ready;

    public TTRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot slot, final TTRewardedAdLoadCallback callback) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.GROMORE)) {
                    callback.onRewardVideoLoadFail(AdError.noAd());
                    return;
                }
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        if (!ready) {
            return;
        }
        ready = false;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem());
                listener.onRewardedAdClosed();
            }
        });
    }

    /** The stand-in serves the unit itself: its id, and network id 0. */
    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }
}
