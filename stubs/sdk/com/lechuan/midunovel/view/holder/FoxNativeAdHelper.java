package com.lechuan.midunovel.view.holder;

/** Stand-in for the TuiA (Fox) ad SDK's FoxNativeAdHelper: hands out the feed ad loader. */
public class FoxNativeAdHelper {
    private static final FoxNativeInfoHolder HOLDER = new FoxNativeInfoHolder();

    public static FoxNativeInfoHolder getNativeInfoHolder() {
        return HOLDER;
    }
}
