/*
 * Carries the string parameters of a generic ad request. The private constructor leaves
 * Builder.build as the only way to create one. Lombok generates getters only, so a built request
 * cannot be changed through its API. Any parameter the builder never set stays null.
 */
package app.ad.model;

import lombok.Getter;

/**
 * 通用广告请求参数
 */
@Getter
public class AdRequest {

    private String requestTag;

    private String userAgent;

    private String appKey;

    private String signature;

    private String callbackUrl;

    private String bannerSize;

    private String sessionToken;

    /**
     * Kept as a string like the other parameters; nothing here checks that it holds a number.
     */
    private String adCount;

    private String extraParams;

    private String slotName;

    private String deviceId;

    private AdRequest() {
    }


    /**
     * Collects values through chainable setters that each return this; calling a setter twice
     * keeps the last value.
     */
    public static class Builder {

        private String requestTag;

        private String userAgent;

        private String callbackUrl;

        private String appKey;

        private String signature;

        private String bannerSize;

        private String extraParams;

        private String adCount;

        private String slotName;

        private String deviceId;

        private String sessionToken;

        public Builder setRequestTag(String requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
            return this;
        }


        public Builder setBannerSize(String bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        public Builder setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder setAdCount(String adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExtraParams(String extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setSlotName(String slotName) {
            this.slotName = slotName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }


        /**
         * Copies every builder field into a fresh request, so changing the builder afterwards does
         * not alter requests already built. One builder can produce several requests that differ
         * only in what was set between calls.
         */
        public AdRequest build() {
            AdRequest request = new AdRequest();
            request.requestTag = requestTag;
            request.adCount = adCount;
            request.callbackUrl = callbackUrl;
            request.signature = signature;
            request.bannerSize = bannerSize;
            request.sessionToken = sessionToken;
            request.appKey = appKey;
            request.userAgent = userAgent;
            request.extraParams = extraParams;
            request.slotName = slotName;
            request.deviceId = deviceId;
            return request;
        }
    }
}
