/*
 * The Builder writes into one TTAdConfig that build() returns; directDownloadNetworkType keeps the
 * varargs array it is given, and called with no arguments it stores an empty array.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle SDK's TTAdConfig: the init settings, recorded by {@link TTAdSdk#init}.
 * Download, notification and lock-screen settings are kept but have no effect (nothing is fetched).
 */
public class TTAdConfig {
    String appId, appName;
    boolean useTextureView, allowShowNotify, allowShowPageWhenScreenLock, debug, supportMultiProcess;
    int titleBarTheme;
    int[] directDownloadNetworkTypes = new int[0];

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder useTextureView(boolean use) { config.useTextureView = use; return this; }
        public Builder titleBarTheme(int theme) { config.titleBarTheme = theme; return this; }
        public Builder allowShowNotify(boolean allow) { config.allowShowNotify = allow; return this; }
        public Builder allowShowPageWhenScreenLock(boolean allow) { config.allowShowPageWhenScreenLock = allow; return this; }
        public Builder debug(boolean debug) { config.debug = debug; return this; }
        public Builder directDownloadNetworkType(int... networkTypes) { config.directDownloadNetworkTypes = networkTypes; return this; }
        public Builder supportMultiProcess(boolean support) { config.supportMultiProcess = support; return this; }
        public TTAdConfig build() { return config; }
    }
}
