package com.kwad.sdk.api;

import android.app.Activity;

import stubs.StubAds;

/**
 * Stand-in for the Kuaishou ad SDK's KsFullScreenVideoAd. Enabled until shown; a show plays the
 * video through to its end: onVideoPlayStart, onVideoPlayEnd, onPageDismiss; or, when Kuaishou is
 * set to skip, the viewer skips it: onVideoPlayStart, onSkippedVideo, onPageDismiss.
 */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** playConfig: the app passes null; nothing is configurable here. */
    public void showFullScreenVideoAd(Activity activity, Object playConfig) {
        if (shown) {
            return;
        }
        shown = true;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoPlayStart();
                    if (StubAds.skipping.contains(StubAds.KUAISHOU)) {
                        listener.onSkippedVideo();
                    } else {
                        listener.onVideoPlayEnd();
                    }
                    listener.onPageDismiss();
                }
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        /** Clicked. */
        void onAdClicked();

        /** Closed. */
        void onPageDismiss();

        /** Skipped. */
        void onSkippedVideo();

        /** Played to its end. */
        void onVideoPlayEnd();

        /** Playing failed. */
        void onVideoPlayError(int code, int extra);

        /** Shown. */
        void onVideoPlayStart();
    }
}
