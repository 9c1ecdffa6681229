package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import stubs.StubAds;

/**
 * Stand-in for the GroMore SDK's TTFullVideoAd: a load answers on the main thread (loaded, then
 * cached, or failed when {@code StubAds.fails(StubAds.GROMORE)}); showing a ready ad "plays the
 * video to its end": shown, video complete, then closed.
 */
public class TTFullVideoAd {
    private final String adUnitId;
    private boolean ready;

    public TTFullVideoAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadFullAd(AdSlot slot, final TTFullVideoAdLoadCallback callback) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.GROMORE)) {
                    callback.onFullVideoLoadFail(AdError.noAd());
                    return;
                }
                ready = true;
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showFullAd(Activity activity, final TTFullVideoAdListener listener) {
        if (!ready) {
            return;
        }
        ready = false;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullVideoAdShow();
                listener.onVideoComplete();
                listener.onFullVideoAdClosed();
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
