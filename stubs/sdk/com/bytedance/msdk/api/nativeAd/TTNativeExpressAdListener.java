package com.bytedance.msdk.api.nativeAd;

import android.view.View;

/** Stand-in for the GroMore SDK's TTNativeExpressAdListener: adds the render outcome of an express ad. */
public interface TTNativeExpressAdListener extends TTNativeAdListener {
    void onRenderSuccess(View view, float width, float height);

    void onRenderFail(View view, String msg, int code);
}
