package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import stubs.StubAds;

/**
 * Stand-in for the GDT (Tencent ads) SDK's ExpressRewardVideoAD. loadAD() answers on the main
 * thread with onAdLoaded and onVideoCached, or onError when GDT is set to fail. showAD() plays the
 * video through to its end: show, expose, complete, reward, close.
 */
public class ExpressRewardVideoAD {
    private final Context context;
    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.GDT)) {
                    listener.onError(new AdError(-1, "no ad for " + posId));
                    return;
                }
                loaded = true;
                shown = false;
                listener.onAdLoaded();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onShow();
                listener.onExpose();
                listener.onVideoComplete();
                listener.onReward(new HashMap<String, Object>());
                listener.onClose();
            }
        });
    }
}
