package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import stubs.AdPlaceholderView;
import stubs.StubAds;

/**
 * Stand-in for the GDT (Tencent ads) SDK's NativeExpressADData2: one loaded template ad. render()
 * makes its placeholder view and reports onRenderSuccess; the view reports exposure when on screen
 * and each click.
 */
public class NativeExpressADData2 {
    private final Context context;
    private AdEventListener adEventListener;
    private MediaEventListener mediaListener;
    private AdPlaceholderView view;

    NativeExpressADData2(Context context) {
        this.context = context;
    }

    public void setAdEventListener(AdEventListener listener) {
        adEventListener = listener;
    }

    public void setMediaListener(MediaEventListener listener) {
        mediaListener = listener;
    }

    public void render() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    view = new AdPlaceholderView(context, 0xFF3F6FD8) {
                        @Override
                        protected void onShown() {
                            if (adEventListener != null) {
                                adEventListener.onExposed();
                            }
                        }

                        @Override
                        protected void onClicked() {
                            if (adEventListener != null) {
                                adEventListener.onClick();
                            }
                        }
                    };
                    view.ready();
                }
                if (adEventListener != null) {
                    adEventListener.onRenderSuccess();
                }
            }
        });
    }

    /** The rendered view, or null before render() has answered. */
    public View getAdView() {
        return view;
    }

    public void destroy() {
        adEventListener = null;
        mediaListener = null;
    }
}
