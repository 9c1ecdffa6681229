package com.lechuan.midunovel.view.holder;

import android.content.Context;

import com.lechuan.midunovel.view.FoxListener;

import stubs.AdPlaceholderView;
import stubs.StubAds;

/**
 * Stand-in for the TuiA (Fox) ad SDK's FoxNativeInfoHolder: loads feed ads. A load answers on the
 * main thread with infoAdSuccess and onReceiveAd (the ad's placeholder view then reports exposure
 * when on screen and each click), or with onError when TuiA is set to fail.
 */
public class FoxNativeInfoHolder {
    FoxNativeInfoHolder() {
    }

    public void loadInfoAd(final int slotId, String userId, final LoadInfoAdListener listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.TUIA)) {
                    listener.onError("no ad for " + slotId);
                    return;
                }
                AdPlaceholderView view = new AdPlaceholderView(appContext(), 0xFF2E9E5B) {
                    @Override
                    protected void onShown() {
                        listener.onAdExposure();
                    }

                    @Override
                    protected void onClicked() {
                        listener.onAdClick();
                    }
                };
                view.ready();
                listener.infoAdSuccess(new FoxInfoAd(view));
                listener.onReceiveAd();
            }
        });
    }

    /** The app never initialises this SDK, so ad views are made with the running application. */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public interface LoadInfoAdListener extends FoxListener {
        void infoAdSuccess(FoxInfoAd foxInfoAd);

        void onError(String errorMsg);
    }
}
