/*
 * Reports playback events of a Kuaishou full-screen video ad to the mediation manager, against the
 * config at the current index, and forwards them to the load listener's callback when present. The
 * SDK supplies no interaction or ad type here, so those report arguments are null. Play start
 * counts as the show: it schedules the delayed task and marks the ad shown. A skip sets the
 * skipped flag that dismiss hands to onClose. Play errors are ignored.
 */
package ad.fullscreen;

import com.kwad.sdk.api.KsFullScreenVideoAd;

/**
 * 快手全屏广告交互回调
 */
public class KuaishouFullScreenInteraction implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final KuaishouFullScreenLoadListener loadListener;

    public KuaishouFullScreenInteraction(KuaishouFullScreenLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    // 广告点击
    @Override
    public void onAdClicked() {
        AdMediationManager manager = loadListener.manager;
        // The click type is 0 and both type arguments are null.
        manager.reportClick(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, null, null, 0);
        if (loadListener.callback != null) {
            loadListener.callback.onClick(AdMediationManager.PLATFORM_KUAISHOU, loadListener.manager.getCurrentIndex());
        }
    }

    // 广告关闭
    @Override
    public void onPageDismiss() {
        AdMediationManager manager = loadListener.manager;
        // The callback gets isSkipped(), which is true when onSkippedVideo ran earlier.
        manager.reportClickClose(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, null, null);
        if (loadListener.callback != null) {
            loadListener.callback.onClose(AdMediationManager.PLATFORM_KUAISHOU, loadListener.manager.getCurrentIndex(), loadListener.manager.isSkipped());
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
    }

    // 播放完成
    @Override
    public void onVideoPlayEnd() {
        AdMediationManager manager = loadListener.manager;
        manager.reportShowComplete(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, null, null);
        if (loadListener.callback != null) {
            loadListener.callback.onComplete();
        }
    }

    // 广告展示
    @Override
    public void onVideoPlayStart() {
        // The delayed task is scheduled before the show report and setAdShown(true).
        loadListener.manager.scheduleDelayedTask();
        AdMediationManager manager = loadListener.manager;
        manager.reportShowAd(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, null, null);
        loadListener.manager.setAdShown(true);
        if (loadListener.callback != null) {
            loadListener.callback.onShow(AdMediationManager.PLATFORM_KUAISHOU, loadListener.manager.getCurrentIndex());
        }
    }

    // 跳过视频
    @Override
    public void onSkippedVideo() {
        AdMediationManager manager = loadListener.manager;
        manager.reportSkip(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, null, null);
        // Set before the close event, which passes isSkipped() on to onPageDismiss.
        loadListener.manager.setSkipped(true);
        if (loadListener.callback != null) {
            // onSkipped receives only the current index.
            loadListener.callback.onSkipped(loadListener.manager.getCurrentIndex());
        }
    }
}
