package com.kwad.sdk.api;

import android.app.Activity;

import stubs.StubAds;

/**
 * Stand-in for the Kuaishou ad SDK's KsRewardVideoAd. Enabled until shown; a show plays the video
 * through to its end: shown (f), complete (d), reward (c), closed (b).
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
                    listener.f();
                    listener.d();
                    listener.c();
                    listener.b();
                }
            }
        });
    }

    public interface RewardAdInteractionListener {
        /** Clicked. */
        void a();

        /** Closed. */
        void b();

        /** Reward earned. */
        void c();

        /** Played to its end. */
        void d();

        /** Playing failed. */
        void e(int code, int extra);

        /** Shown. */
        void f();
    }
}
