package com.bytedance.msdk.api.fullVideo;

/** Stand-in for the GroMore SDK's TTFullVideoAdListener: events of a shown full-screen video. */
public interface TTFullVideoAdListener {
    void onFullVideoAdShow();

    void onFullVideoAdClick();

    void onFullVideoAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}
