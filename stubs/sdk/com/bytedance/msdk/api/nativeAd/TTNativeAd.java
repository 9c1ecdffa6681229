/*
 * Listeners are stored by the setters and read only when the posted render task, a click or the
 * first attach runs, so a listener set after render() or registerView still hears later events.
 * getExpressView builds the express view once, wires its click and show handlers, and caches it,
 * so repeated render() calls reuse that one view. registerView wires clicks on both view lists but
 * tracks the shown event on the container only.
 */
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.TTAdDislike;
import com.bytedance.msdk.api.TTDislikeCallback;

import java.util.Collections;
import java.util.List;

import stubs.ByteDanceAdViews;
import stubs.StubAds;

/**
 * Stand-in for the GroMore SDK's native ad. Express: render() makes a plain placeholder view
 * ("Ad") and reports onRenderSuccess. Otherwise the app's template is registered with
 * registerView and its main image / media view shows the placeholder colour (no images are
 * fetched). Either way the ad reports shown once on screen and clicked when clicked.
 */
public class TTNativeAd {
    private final Activity activity;
    private final String adUnitId;
    private final boolean express;
    private TTNativeAdListener listener;
    private TTVideoListener videoListener;
    private TTDislikeCallback dislikeCallback;
    private View expressView;

    TTNativeAd(Activity activity, String adUnitId, boolean express) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.express = express;
    }

    public boolean isExpressAd() {
        return express;
    }

    /** 3: one large picture (the placeholder). */
    public int getAdImageMode() {
        return 3;
    }

    /** 3: opens a landing page (no app download). */
    public int getInteractionType() {
        return 3;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Ad (stand-in)";
    }

    public String getSource() {
        return "";
    }

    public String getActionText() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageList() {
        return Collections.emptyList();
    }

    /** The stand-in serves the unit itself: its id, and network id 0. */
    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public boolean hasDislike() {
        return false;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setTTNativeAdListener(TTNativeAdListener listener) {
        this.listener = listener;
    }

    public void setTTVideoListener(TTVideoListener listener) {
        this.videoListener = listener;
    }

    public void render() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                View view = getExpressView();
                if (listener instanceof TTNativeExpressAdListener) {
                    view.measure(0, 0);
                    ((TTNativeExpressAdListener) listener).onRenderSuccess(view, view.getMeasuredWidth(), view.getMeasuredHeight());
                }
            }
        });
    }

    /** Null for a non-express ad. */
    public View getExpressView() {
        if (express && expressView == null) {
            expressView = ByteDanceAdViews.placeholder(activity, ByteDanceAdViews.GROMORE_COLOR);
            track(expressView, Collections.singletonList(expressView));
        }
        return expressView;
    }

    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, TTViewBinder binder) {
        View image = container.findViewById(binder.mainImageId);
        if (image != null) {
            image.setBackgroundColor(ByteDanceAdViews.GROMORE_COLOR);
        }
        View media = container.findViewById(binder.mediaViewId);
        if (media instanceof ViewGroup) {
            ((ViewGroup) media).removeAllViews();
            ((ViewGroup) media).addView(ByteDanceAdViews.placeholder(activity, ByteDanceAdViews.GROMORE_COLOR));
        }
        track(container, clickViews);
        track(null, creativeViews);
    }

    private void track(View shownView, List<View> clickViews) {
        for (View v : clickViews) {
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
            }
        }
        if (shownView != null) {
            ByteDanceAdViews.onFirstAttach(shownView, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            });
        }
    }
}
