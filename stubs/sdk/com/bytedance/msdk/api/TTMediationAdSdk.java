package com.bytedance.msdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.StubAds;

/**
 * Stand-in for the GroMore SDK's TTMediationAdSdk: initialize records the config, which then
 * counts as the loaded mediation config (nothing is fetched); callbacks registered before that
 * are told on the main thread once it happens, later ones at once (posted).
 */
public final class TTMediationAdSdk {
    private static final List<TTSettingConfigCallback> WAITING = new ArrayList<>();
    private static Context context;
    private static TTAdConfig config;

    private TTMediationAdSdk() {}

    public static void initialize(Context ctx, TTAdConfig adConfig) {
        context = ctx.getApplicationContext();
        config = adConfig;
        for (TTSettingConfigCallback callback : WAITING) {
            tell(callback);
        }
        WAITING.clear();
    }

    public static boolean configLoadSuccess() {
        return config != null;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        if (configLoadSuccess()) {
            tell(callback);
        } else if (!WAITING.contains(callback)) {
            WAITING.add(callback);
        }
    }

    private static void tell(final TTSettingConfigCallback callback) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                callback.configLoad();
            }
        });
    }
}
