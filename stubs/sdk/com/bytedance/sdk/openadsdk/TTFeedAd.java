package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle SDK's TTFeedAd: a native ad from a feed load (see {@link TTNativeAd}). */
public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context) {
        super(context);
    }
}
