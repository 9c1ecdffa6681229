package com.qq.e.ads.nativ;

import android.content.Context;

import stubs.AdPlaceholderView;
import stubs.StubAds;

/**
 * Stand-in for the GDT (Tencent ads) SDK's NativeExpressADView: a template ad's view, a plain
 * placeholder. render() shows it and reports onRenderSuccess; it reports exposure when on screen
 * and each click.
 */
public class NativeExpressADView extends AdPlaceholderView {
    private final NativeUnifiedADData boundData = new NativeUnifiedADData();
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context, 0xFF3F6FD8);
        this.listener = listener;
    }

    public NativeUnifiedADData getBoundData() {
        return boundData;
    }

    public void render() {
        ready();
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    @Override
    protected void onShown() {
        listener.onADExposure(this);
    }

    @Override
    protected void onClicked() {
        listener.onADClicked(this);
    }
}
