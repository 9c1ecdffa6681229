package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import stubs.ByteDanceAdViews;
import stubs.StubAds;

/**
 * Stand-in for the GroMore SDK's TTBannerViewAd: a load answers on the main thread; the banner
 * view is a plain placeholder ("Ad") that reports shown once on screen and clicked when clicked.
 * Refresh time and close button are kept only (the placeholder never refreshes).
 */
public class TTBannerViewAd {
    private final Activity activity;
    private final String adUnitId;
    private int refreshTime;
    private boolean allowShowCloseBtn;
    private TTAdBannerListener listener;
    private View bannerView;

    public TTBannerViewAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setRefreshTime(int seconds) {
        this.refreshTime = seconds;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        this.allowShowCloseBtn = allow;
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot slot, final TTAdBannerLoadCallBack callback) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.GROMORE)) {
                    callback.onAdFailedToLoad(AdError.noAd());
                    return;
                }
                bannerView = createView();
                callback.onAdLoaded();
            }
        });
    }

    private View createView() {
        View view = ByteDanceAdViews.placeholder(activity, ByteDanceAdViews.GROMORE_COLOR);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        ByteDanceAdViews.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        return view;
    }

    /** Null until a load has succeeded. */
    public View getBannerView() {
        return bannerView;
    }

    /** The stand-in serves the unit itself: its id, and network id 0. */
    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public String getPreEcpm() {
        return "0";
    }
}
