/*
 * getVideoDuration is fixed at 0, so bindMediaView reports a 0-length video that starts and
 * completes in one posted step, and resume does nothing. Exposure fires once, as soon as the
 * container is attached to a window, whereas the GDT SDK reports it from the ad being visible on
 * screen.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.StubAds;

/**
 * Stand-in for the GDT (Tencent ads) SDK's NativeUnifiedADData: one placeholder image ad (title
 * "Ad", no images, not an app). Bound to the app's views it reports exposure when the container is
 * on screen and a click for each click on the clickable views.
 */
public class NativeUnifiedADData {
    /** Extra data of the last event; the stand-in has none. */
    public static final Map<String, Object> ext = new HashMap<>();

    private NativeADEventListener eventListener;
    private boolean exposed;

    NativeUnifiedADData() {
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return "Ad";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    /** 1: a single image. */
    public int getAdPatternType() {
        return 1;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews) {
        for (View v : clickableViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                }
            });
        }
        if (container.isAttachedToWindow()) {
            postExposure();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    postExposure();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** Shows a placeholder in the media view and plays it through to its end. */
    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        if (mediaView != null) {
            TextView label = new TextView(mediaView.getContext());
            label.setText("Ad");
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(0xFF3F6FD8);
            label.setGravity(Gravity.CENTER);
            mediaView.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (listener == null) {
            return;
        }
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoInit();
                listener.onVideoLoaded(getVideoDuration());
                listener.onVideoReady();
                listener.onVideoStart();
                listener.onVideoCompleted();
            }
        });
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }

    private void postExposure() {
        if (exposed) {
            return;
        }
        exposed = true;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }
}
