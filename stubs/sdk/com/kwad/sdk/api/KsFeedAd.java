package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.AdPlaceholderView;

/**
 * Stand-in for the Kuaishou ad SDK's KsFeedAd: a feed ad whose view is a plain placeholder. It
 * reports shown (b) when on screen and clicked (a) on each click.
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
                        listener.b();
                    }
                }

                @Override
                protected void onClicked() {
                    if (listener != null) {
                        listener.a();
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
        void a();

        /** Shown. */
        void b();

        /** Dismissed as unwanted. */
        void c();
    }
}
