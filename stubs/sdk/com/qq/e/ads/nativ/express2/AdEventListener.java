package com.qq.e.ads.nativ.express2;

/** Stand-in for the GDT (Tencent ads) SDK's express2 AdEventListener: events of a template ad. */
public interface AdEventListener {
    void onClick();

    void onExposed();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}
