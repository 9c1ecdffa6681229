package com.bytedance.msdk.api;

/** Stand-in for the GroMore SDK's AdmobNativeAdOptions: options of a native load, only kept. */
public class AdmobNativeAdOptions {
    private int adChoicesPlacement;
    private boolean requestMultipleImages, returnUrlsForImageAssets;

    public AdmobNativeAdOptions setAdChoicesPlacement(int placement) { this.adChoicesPlacement = placement; return this; }
    public AdmobNativeAdOptions setRequestMultipleImages(boolean request) { this.requestMultipleImages = request; return this; }
    public AdmobNativeAdOptions setReturnUrlsForImageAssets(boolean returnUrls) { this.returnUrlsForImageAssets = returnUrls; return this; }
}
