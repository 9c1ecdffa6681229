package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubs.StubAds;

/**
 * Stand-in for the GDT (Tencent ads) SDK's NativeExpressAD2: a template ad request. A load answers
 * on the main thread with placeholder ads, or with onNoAD when GDT is set to fail.
 */
public class NativeExpressAD2 {
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;
    private int width;
    private int height;
    private VideoOption2 videoOption2;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVideoOption2(VideoOption2 option) {
        videoOption2 = option;
    }

    public void loadAd(final int count) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(StubAds.GDT)) {
                    listener.onNoAD(new AdError(-1, "no ad for " + posId));
                    return;
                }
                List<NativeExpressADData2> list = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    list.add(new NativeExpressADData2(context));
                }
                listener.onLoadSuccess(list);
            }
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> data);

        void onNoAD(AdError error);
    }
}
