/*
 * Each Builder setter writes into the single AdSlot it holds, so build() returns that same object
 * and later setter calls still change it; adCount starts at 1 and the other numbers at 0.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle SDK's AdSlot: the request of one load, built with {@link Builder}.
 * The stand-in ad objects read the reward fields and the code id back.
 */
public class AdSlot {
    String codeId, rewardName, userId, mediaExtra;
    int rewardAmount, adCount = 1, orientation, nativeAdType, imageWidth, imageHeight;
    float expressWidth, expressHeight;
    boolean supportDeepLink;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        public Builder setSupportDeepLink(boolean support) { slot.supportDeepLink = support; return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { slot.expressWidth = width; slot.expressHeight = height; return this; }
        public Builder setImageAcceptedSize(int width, int height) { slot.imageWidth = width; slot.imageHeight = height; return this; }
        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }
        public Builder setRewardName(String rewardName) { slot.rewardName = rewardName; return this; }
        public Builder setRewardAmount(int rewardAmount) { slot.rewardAmount = rewardAmount; return this; }
        public Builder setUserID(String userId) { slot.userId = userId; return this; }
        public Builder setMediaExtra(String mediaExtra) { slot.mediaExtra = mediaExtra; return this; }
        public Builder setAdCount(int adCount) { slot.adCount = adCount; return this; }
        public Builder setNativeAdType(int nativeAdType) { slot.nativeAdType = nativeAdType; return this; }
        public AdSlot build() { return slot; }
    }
}
