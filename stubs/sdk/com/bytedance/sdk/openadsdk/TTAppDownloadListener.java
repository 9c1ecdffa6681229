package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle SDK's TTAppDownloadListener. The stand-in ads are never app downloads
 * (interaction type 3, landing page), so it is only kept, never called.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
