package com.qq.e.ads.nativ.express2;

/** Stand-in for the GDT (Tencent ads) SDK's express2 MediaEventListener: video events of a template ad. */
public interface MediaEventListener {
    void onVideoCache();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError();
}
