package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.AdPlaceholderView;

/**
 * Stand-in for the Kuaishou ad SDK's KsFeedAd: a feed ad whose view is a plain placeholder. It
 * reports onAdShow when on screen and onAdClicked on each click.
 */
public class KsFeedAd {
    private AdInteractionListener listener;
    private AdPlaceholderView view;

    KsFeedAd() {
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = new AdPlaceholderView(context, 0xFFFF6A00) {
                @Override
                protected void onShown() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                protected void onClicked() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            };
            view.ready();
        }
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        /** Clicked. */
        void onAdClicked();

        /** Shown. */
        void onAdShow();

        /** Dismissed as unwanted. */
        void onDislikeClicked();
    }
}
