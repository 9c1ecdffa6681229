package com.kwad.sdk.api;

import android.app.Activity;

import stubs.StubAds;

/**
 * Stand-in for the Kuaishou ad SDK's KsRewardVideoAd. Enabled until shown; a show plays the video
 * through to its end: onVideoPlayStart, onVideoPlayEnd, onRewardVerify, onPageDismiss.
 */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** playConfig: the app passes null; nothing is configurable here. */
    public void showRewardVideoAd(Activity activity, Object playConfig) {
        if (shown) {
            return;
        }
        shown = true;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoPlayStart();
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
                    listener.onPageDismiss();
                }
            }
        });
    }

    public interface RewardAdInteractionListener {
        /** Clicked. */
        void onAdClicked();

        /** Closed. */
        void onPageDismiss();

        /** Reward earned. */
        void onRewardVerify();

        /** Played to its end. */
        void onVideoPlayEnd();

        /** Playing failed. */
        void onVideoPlayError(int code, int extra);

        /** Shown. */
        void onVideoPlayStart();
    }
}
