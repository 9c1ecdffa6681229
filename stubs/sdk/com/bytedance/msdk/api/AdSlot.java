/*
 * build() returns the one slot the builder fills; only the style type can be read back, and the
 * other settings are stored but affect nothing here, unlike the SDK's request.
 */
package com.bytedance.msdk.api;

import java.util.Map;

/**
 * Stand-in for the GroMore SDK's AdSlot: the request of one load, built with {@link Builder}.
 * The stand-in native loader reads the style type back (1 = express / rendered by the SDK).
 */
public class AdSlot {
    private TTVideoOption videoOption;
    private AdmobNativeAdOptions admobNativeAdOptions;
    private int adStyleType, imageWidth, imageHeight, adCount = 1, orientation, rewardAmount, bannerSize;
    private String userId, mediaExtra, rewardName;
    private Map<String, String> customData;

    public int getAdStyleType() { return adStyleType; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setTTVideoOption(TTVideoOption option) { slot.videoOption = option; return this; }
        public Builder setAdmobNativeAdOptions(AdmobNativeAdOptions options) { slot.admobNativeAdOptions = options; return this; }
        public Builder setAdStyleType(int type) { slot.adStyleType = type; return this; }
        public Builder setImageAdSize(int width, int height) { slot.imageWidth = width; slot.imageHeight = height; return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setUserID(String userId) { slot.userId = userId; return this; }
        public Builder setMediaExtra(String mediaExtra) { slot.mediaExtra = mediaExtra; return this; }
        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }
        public Builder setRewardName(String name) { slot.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }
        public Builder setCustomData(Map<String, String> data) { slot.customData = data; return this; }
        public Builder setBannerSize(int size) { slot.bannerSize = size; return this; }
        public AdSlot build() { return slot; }
    }
}
