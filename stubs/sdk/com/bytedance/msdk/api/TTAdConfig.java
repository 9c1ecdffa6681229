/*
 * The fields have no getters and nothing reads them, so the app id, name, test flag and debug flag
 * change nothing here, unlike at the SDK's init.
 */
package com.bytedance.msdk.api;

/**
 * Stand-in for the GroMore SDK's TTAdConfig: the init settings, recorded by
 * {@link TTMediationAdSdk#initialize}. The Pangle-side settings are kept but have no effect.
 */
public class TTAdConfig {
    String appId, appName, publisherDid;
    boolean openAdnTest, panglePaid, debugLog, pangleTextureView, pangleShowNotify, pangleShowPageWhenScreenLock,
            pangleClearTaskReset;
    int pangleTitleBarTheme;
    int[] pangleDirectDownloadNetworkTypes = new int[0];

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder openAdnTest(boolean open) { config.openAdnTest = open; return this; }
        public Builder isPanglePaid(boolean paid) { config.panglePaid = paid; return this; }
        public Builder setPublisherDid(String did) { config.publisherDid = did; return this; }
        public Builder openDebugLog(boolean open) { config.debugLog = open; return this; }
        public Builder usePangleTextureView(boolean use) { config.pangleTextureView = use; return this; }
        public Builder setPangleTitleBarTheme(int theme) { config.pangleTitleBarTheme = theme; return this; }
        public Builder allowPangleShowNotify(boolean allow) { config.pangleShowNotify = allow; return this; }
        public Builder allowPangleShowPageWhenScreenLock(boolean allow) { config.pangleShowPageWhenScreenLock = allow; return this; }
        public Builder setPangleDirectDownloadNetworkType(int... networkTypes) { config.pangleDirectDownloadNetworkTypes = networkTypes; return this; }
        public Builder needPangleClearTaskReset() { config.pangleClearTaskReset = true; return this; }
        public TTAdConfig build() { return config; }
    }
}
