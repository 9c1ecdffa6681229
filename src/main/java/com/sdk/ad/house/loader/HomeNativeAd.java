package com.sdk.ad.house.loader;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ad.callback.NativeAd;
import ad.click.InfoClickListener;
import ad.core2.CallbackHandler;
import ad.core2.ViewVisibilityUtils;
import ad.model.AdInfo;

import java.util.List;

/**
 * A house feed ad. Clicks on the registered views go through InfoClickListener (reported to the
 * server's /ad/click/{adType}/{clickTrackUrl}); the ad counts as shown once half of its view is on
 * screen, checked every half second for at most five minutes.
 */
class HomeNativeAd implements NativeAd, CallbackHandler.MessageCallback {
    private static final int CHECK_MS = 500;
    private static final int MAX_CHECKS = 600;
    private final Context context;
    private final AdInfo info;
    private final int requestType;
    private final CallbackHandler handler = new CallbackHandler(Looper.getMainLooper(), this);
    private View adView;
    private NativeAdInteractionListener listener;
    private int checks;

    HomeNativeAd(Context context, AdInfo info, int requestType) {
        this.context = context;
        this.info = info;
        this.requestType = requestType;
    }

    /** The click id the server knows the ad by. */
    @Override
    public String getButtonText() {
        return info.getClickTrackUrl();
    }

    /** For a TAO_BAO ad, the URL a click opens. */
    @Override
    public String getDescription() {
        return info.getDescription();
    }

    /** The ad space the server reports clicks under. */
    @Override
    public int getAdType() {
        return info.getAdType();
    }

    @Override
    public String getImageUrl() {
        return info.getImageUrl() == null ? "" : info.getImageUrl();
    }

    /** 3 (opens a page) for a clickable ad, else 0. */
    @Override
    public int getInteractionType() {
        return info.isClickable() ? 3 : 0;
    }

    /** The platform tag, e.g. TAO_BAO or INFORMATION_STEAM. */
    @Override
    public String getSource() {
        return info.getAppName() == null ? "" : info.getAppName();
    }

    @Override
    public String getTitle() {
        return info.getTitle();
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup viewGroup, @NonNull List<View> list, NativeAdInteractionListener nativeAdInteractionListener) {
        adView = viewGroup;
        listener = nativeAdInteractionListener;
        if (info.isClickable()) {
            InfoClickListener clickListener = new InfoClickListener(context, this);
            clickListener.setCallback(new InfoClickListener.InfoClickCallback() {
                @Override
                public void onClicked(View view) {
                    if (listener != null) {
                        listener.onAdClick(HomeNativeAd.this);
                    }
                }
            });
            for (View view : list) {
                if (view != null) {
                    view.setOnClickListener(clickListener);
                }
            }
        }
        checks = 0;
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onMessage(Message msg) {
        if (ViewVisibilityUtils.isViewVisible(adView, 50, requestType)) {
            if (listener != null) {
                listener.onAdShow(adView, this);
            }
        } else if (++checks < MAX_CHECKS) {
            handler.sendEmptyMessageDelayed(0, CHECK_MS);
        }
    }
}
