package com.kwad.sdk.api;

import android.app.Activity;

import stubs.StubAds;

/**
 * Stand-in for the Kuaishou ad SDK's KsFullScreenVideoAd. Enabled until shown; a show plays the
 * video through to its end: shown (f), complete (d), closed (b); or, when Kuaishou is set to
 * skip, the viewer skips it: shown (f), skipped (c), closed (b).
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
                    listener.f();
                    if (StubAds.skipping.contains(StubAds.KUAISHOU)) {
                        listener.c();
                    } else {
                        listener.d();
                    }
                    listener.b();
                }
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        /** Clicked. */
        void a();

        /** Closed. */
        void b();

        /** Skipped. */
        void c();

        /** Played to its end. */
        void d();

        /** Playing failed. */
        void e(int code, int extra);

        /** Shown. */
        void f();
    }
}
