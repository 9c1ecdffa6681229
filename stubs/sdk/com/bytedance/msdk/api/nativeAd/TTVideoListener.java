package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.AdError;

/** Stand-in for the GroMore SDK's TTVideoListener. The stand-in ads play no video, so it is only kept. */
public interface TTVideoListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError adError);
}
