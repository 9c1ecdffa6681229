package com.lechuan.midunovel.view;

/** Stand-in for the TuiA (Fox) ad SDK's FoxListener: events of a TuiA ad. */
public interface FoxListener {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onLoadFailed();

    void onAdExposure();

    void onAdClick();

    void onCloseClick();

    void onAdActivityClose(String from);
}
