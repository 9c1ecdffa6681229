package com.lechuan.midunovel.view;

import android.content.Context;

import stubs.AdPlaceholderView;
import stubs.StubAds;

/**
 * Stand-in for the TuiA (Fox) ad SDK's FoxStreamerView: a banner of the given size. loadAd answers
 * on the main thread with onReceiveAd, after which it shows the placeholder, reports exposure when
 * on screen and each click; or onFailedToReceiveAd when TuiA is set to fail.
 */
public class FoxStreamerView extends AdPlaceholderView {
    private FoxListener listener;

    public FoxStreamerView(Context context, FoxSize size) {
        super(context, 0xFF2E9E5B);
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId, String userId) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.TUIA)) {
                    if (listener != null) {
                        listener.onFailedToReceiveAd();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onReceiveAd();
                }
                ready();
            }
        });
    }

    @Override
    protected void onShown() {
        if (listener != null) {
            listener.onAdExposure();
        }
    }

    @Override
    protected void onClicked() {
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
