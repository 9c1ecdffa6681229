/*
 * Forwards app-download events for one Chuanshanjia reward video ad to the mediation manager
 * reached through the reward load listener. Each report carries the ad's interaction type and
 * reward-video type. Start, failure, finish and install are each reported at most once per
 * instance through their own flags. Pauses are reported on every call, and idle does nothing.
 */
package ad.fullscreen;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 穿山甲（Chuanshanjia）激励广告下载监听器
 */
public class ChuanshanjiaRewardDownloadListener implements TTAppDownloadListener {

    public final ChuanshanjiaRewardLoadListener loadListener;
    public final TTRewardVideoAd ad;
    /**
     * One flag per once-only event. They are independent, so a failure and a later finish are both
     * reported.
     */
    public boolean activeReported;
    public boolean failedReported;
    public boolean finishedReported;
    public boolean installedReported;

    public ChuanshanjiaRewardDownloadListener(ChuanshanjiaRewardLoadListener loadListener, TTRewardVideoAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;

        activeReported = false;
        failedReported = false;
        finishedReported = false;
        installedReported = false;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
        // Only a zero-byte progress event counts as the start. The flag is set before the report,
        // so later zero-byte events after a restart are dropped.
        if (currentBytes == 0 && !activeReported) {
            activeReported = true;
            loadListener.manager.reportDownloadActive(appName, fileName, ad.getInteractionType(),
                    ad.getRewardVideoAdType(), totalBytes);
        }
    }

    @Override
    public void onIdle() {
        // 空实现
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
        if (!failedReported) {
            failedReported = true;
            // Failure and finish both go through reportDownloadResult, with false here and true in
            // onDownloadFinished.
            loadListener.manager.reportDownloadResult(appName, fileName, false,
                    ad.getInteractionType(), ad.getRewardVideoAdType(), totalBytes);
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!finishedReported) {
            finishedReported = true;
            loadListener.manager.reportDownloadResult(appName, fileName, true,
                    ad.getInteractionType(), ad.getRewardVideoAdType(), totalBytes);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
        // Unguarded, so every pause is reported with total and current bytes. fileName is passed
        // before appName here.
        loadListener.manager.reportDownloadPaused(fileName, appName, totalBytes, currentBytes,
                ad.getInteractionType(), ad.getRewardVideoAdType());
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (!installedReported) {
            installedReported = true;
            // Installed is reported once per instance, even if the SDK repeats the event.
            loadListener.manager.reportInstall(fileName, appName, ad.getInteractionType(),
                    ad.getRewardVideoAdType());
        }
    }
}
