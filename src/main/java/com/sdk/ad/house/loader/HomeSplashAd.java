/*
 * Builds the splash view once, in the constructor. The image is loaded into a center-cropped
 * ImageView with Glide, and only clickable ads get a TaobaoClickListener, which forwards clicks to
 * onAdClick. An attach listener reports onAdShow on the first attach and starts a main-thread
 * timer for time over. The listener is read only when an event fires, so setInteractionListener
 * must run before the view is attached or clicked, or those events are lost.
 */
package com.sdk.ad.house.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ad.callback.SplashAd;
import ad.click.TaobaoClickListener;
import ad.model.AdInfo;

import com.bumptech.glide.Glide;

/**
 * A house splash ad: its image, full size. Once on screen it reports shown and, after its duration
 * (5 s when none is given) time over if it is still on screen; clicks go through TaobaoClickListener.
 */
class HomeSplashAd implements SplashAd {
    /**
     * Used by getDuration whenever the ad's own duration is zero or negative.
     */
    private static final int DEFAULT_SECONDS = 5;
    private final AdInfo info;
    private final ImageView view;
    /**
     * Null until setInteractionListener is called; every callback checks for null and drops the
     * event.
     */
    private SplashInteractionListener listener;

    HomeSplashAd(Context context, final AdInfo info) {
        this.info = info;
        view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null or empty URL leaves the view without an image.
        if (info.getImageUrl() != null && !info.getImageUrl().isEmpty()) {
            Glide.with(context).load(info.getImageUrl()).into(view);
        }
        // Non-clickable ads get no click listener at all, so taps on the view do nothing.
        if (info.isClickable()) {
            TaobaoClickListener clickListener = new TaobaoClickListener(context, this);
            clickListener.setCallback(new TaobaoClickListener.TaobaoClickCallback() {
                @Override
                public void onClicked(View v) {
                    if (listener != null) {
                        listener.onAdClick(HomeSplashAd.this);
                    }
                }
            });
            view.setOnClickListener(clickListener);
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // One flag per view, so attaching again after a detach neither reports show again nor
            // starts a second timer.
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                if (listener != null) {
                    listener.onAdShow(v, HomeSplashAd.this);
                }
                // Seconds are converted with a long multiplication; a duration of 3 gives a delay
                // of 3000 ms.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the view has left the window before the delay ends, time over is not
                        // reported.
                        if (listener != null && view.isAttachedToWindow()) {
                            listener.onAdTimeOver();
                        }
                    }
                }, getDuration() * 1000L);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public String getTitle() {
        return info.getTitle();
    }

    @Override
    public int getInteractionType() {
        // Returns 3 for a clickable ad and 0 otherwise.
        return info.isClickable() ? 3 : 0;
    }

    @Override
    public String getSource() {
        // A missing app name becomes an empty string.
        return info.getAppName() == null ? "" : info.getAppName();
    }

    @Override
    public String getDescription() {
        return info.getDescription();
    }

    @Override
    public String getImageUrl() {
        return info.getImageUrl();
    }

    @Override
    public int getDuration() {
        // A duration of 0 or -2 gives 5, and a duration of 8 gives 8.
        return info.getDuration() > 0 ? info.getDuration() : DEFAULT_SECONDS;
    }

    @Override
    public void setInteractionListener(SplashInteractionListener splashInteractionListener) {
        listener = splashInteractionListener;
    }

    @NonNull
    @Override
    public View getSplashView() {
        return view;
    }
}
