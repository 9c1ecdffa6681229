package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import stubs.ByteDanceAdViews;

/**
 * Stand-in for the Pangle SDK's TTNativeAd: a native ad whose media is a plain placeholder view
 * ("Ad"); it has no images (nothing fetched). Once registered, it reports shown when the
 * container is on screen and clicked when a click or creative view is clicked.
 */
public class TTNativeAd {
    private final Context context;
    private View adView;
    private TTAppDownloadListener downloadListener;
    private Activity downloadActivity;

    TTNativeAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Ad (stand-in)";
    }

    public String getButtonText() {
        return "Open";
    }

    /** 3: opens a landing page (no app download). */
    public int getInteractionType() {
        return 3;
    }

    /** 5: the media is a view ({@link #getAdView()}), not images. */
    public int getImageMode() {
        return 5;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public TTImage getIcon() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdView() {
        if (adView == null) {
            adView = ByteDanceAdViews.placeholder(context, ByteDanceAdViews.PANGLE_COLOR);
        }
        return adView;
    }

    public void setActivityForDownloadApp(Activity activity) {
        this.downloadActivity = activity;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View v : clickViews) {
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        listener.onAdClicked(clicked, TTNativeAd.this);
                    }
                });
            }
        }
        for (View v : creativeViews) {
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        listener.onAdCreativeClick(clicked, TTNativeAd.this);
                    }
                });
            }
        }
        ByteDanceAdViews.onFirstAttach(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
            }
        });
    }
}
