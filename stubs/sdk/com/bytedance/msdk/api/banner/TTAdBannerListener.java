package com.bytedance.msdk.api.banner;

/** Stand-in for the GroMore SDK's TTAdBannerListener: events of a shown banner. */
public interface TTAdBannerListener {
    void onAdClicked();

    void onAdShow();

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();
}
