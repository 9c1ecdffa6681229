/*
 * Forwards app-download events for one Chuanshanjia full-screen video ad to the mediation manager
 * reached through the load listener. Each report carries the ad's interaction type and full-video
 * type. Start, failure, finish and install are each reported at most once per listener instance,
 * each guarded by its own flag. Pauses are reported every time, and idle events are ignored.
 */
package ad.fullscreen;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class ChuanshanjiaFullScreenDownloadListener implements TTAppDownloadListener {

    public final FullVideoLoadListener loadListener;
    public final TTFullScreenVideoAd ad;
    /**
     * Set after the first zero-byte progress event has been reported. The three flags below guard
     * failure, finish and install in the same way, each on its own, so a failure followed later by
     * a finish reports both.
     */
    public boolean activeReported;
    public boolean failedReported;
    public boolean finishedReported;
    public boolean installedReported;

    public ChuanshanjiaFullScreenDownloadListener(FullVideoLoadListener loadListener, TTFullScreenVideoAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;
        this.activeReported = false;
        this.failedReported = false;
        this.finishedReported = false;
        this.installedReported = false;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
        // Only a callback with currentBytes at 0 counts as the start, so a progress event such as
        // 4096 of 10000 bytes is ignored. A second zero-byte event after a restart is also
        // dropped, because the flag stays true.
        if (currentBytes == 0 && !activeReported) {
            loadListener.manager.reportDownloadActive(appName, fileName, ad.getInteractionType(), ad.getFullVideoAdType(), totalBytes);
            activeReported = true;
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
        if (!failedReported) {
            failedReported = true;
            // Failure and finish share reportDownloadResult and differ only in the boolean, false
            // here and true in onDownloadFinished.
            loadListener.manager.reportDownloadResult(appName, fileName, false, ad.getInteractionType(), ad.getFullVideoAdType(), totalBytes);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
        // Every pause is reported, with both byte counts. fileName comes before appName here, the
        // reverse of the active and result reports.
        loadListener.manager.reportDownloadPaused(fileName, appName, totalBytes, currentBytes, ad.getInteractionType(), ad.getFullVideoAdType());
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!finishedReported) {
            finishedReported = true;
            loadListener.manager.reportDownloadResult(appName, fileName, true, ad.getInteractionType(), ad.getFullVideoAdType(), totalBytes);
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (!installedReported) {
            installedReported = true;
            loadListener.manager.reportInstall(fileName, appName, ad.getInteractionType(), ad.getFullVideoAdType());
        }
    }
}
