/*
 * Each load posts one task, and inside it failed() checks StubAds.fails(StubAds.PANGLE) and, when
 * that is true, sends ERROR_CODE and ERROR_MESSAGE to the listener's onError and ends the load.
 * Otherwise the list loads build Math.max(1, adCount) ads, so adCount 3 gives three ads while 0 or
 * a negative count still gives one. The video loads report the ad and then cached, in that order.
 * The express, banner and interaction loads all go through loadExpress.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.StubAds;

/**
 * Stand-in for the Pangle SDK's TTAdNative: every load answers on the main thread through the
 * caller's listener, with stand-in ads (placeholder views, nothing fetched), or with onError when
 * {@code StubAds.fails(StubAds.PANGLE)}.
 */
public class TTAdNative {
    static final int ERROR_CODE = -1;
    static final String ERROR_MESSAGE = "stand-in: no ad";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    private static boolean failed(final ErrorSink sink) {
        if (!StubAds.fails(StubAds.PANGLE)) {
            return false;
        }
        sink.onError(ERROR_CODE, ERROR_MESSAGE);
        return true;
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (!failed(listener::onError)) {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (!failed(listener::onError)) {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (!failed(listener::onError)) {
                    List<TTNativeExpressAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                        ads.add(new TTNativeExpressAd(context));
                    }
                    listener.onNativeExpressAdLoad(ads);
                }
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (!failed(listener::onError)) {
                    List<TTFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                        ads.add(new TTFeedAd(context));
                    }
                    listener.onFeedAdLoad(ads);
                }
            }
        });
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (!failed(listener::onError)) {
                    List<TTNativeAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                        ads.add(new TTNativeAd(context));
                    }
                    listener.onNativeAdLoad(ads);
                }
            }
        });
    }
}
