package com.bytedance.msdk.api.nativeAd;

/** Stand-in for the GroMore SDK's TTNativeAdListener: a native ad shown or clicked. */
public interface TTNativeAdListener {
    void onAdClick();

    void onAdShow();
}
