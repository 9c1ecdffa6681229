package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle SDK's TTAdSdk: init records the context and config; the manager hands
 * out stand-in loaders that fetch nothing.
 */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    static Context context;
    static TTAdConfig config;

    private TTAdSdk() {}

    public static void init(Context ctx, TTAdConfig adConfig) {
        context = ctx.getApplicationContext();
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
