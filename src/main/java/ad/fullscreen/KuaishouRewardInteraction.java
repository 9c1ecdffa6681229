/*
 * Reports playback events of a Kuaishou reward video ad to the mediation manager, against the
 * config at the current index, with null interaction and ad types. Each event is forwarded to the
 * load listener's callback when present. Play start counts as the show: it schedules the delayed
 * task and marks the ad shown. Dismiss passes isSkipped() to onClose. Play errors are ignored, and
 * a reward is passed on without any report.
 */
package ad.fullscreen;

import com.kwad.sdk.api.KsRewardVideoAd;

/**
 * 快手激励视频广告交互回调
 */
public class KuaishouRewardInteraction implements KsRewardVideoAd.RewardAdInteractionListener {

    public final KuaishouRewardLoadListener loadListener;

    public KuaishouRewardInteraction(KuaishouRewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    // 广告点击
    @Override
    public void onAdClicked() {
        AdMediationManager manager = loadListener.manager;
        // The click type is 0, and no types are available from this SDK.
        manager.reportClick(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, null, null, 0);
        if (loadListener.callback != null) {
            loadListener.callback.onClick(AdMediationManager.PLATFORM_KUAISHOU, loadListener.manager.getCurrentIndex());
        }
    }

    // 广告关闭
    @Override
    public void onPageDismiss() {
        AdMediationManager manager = loadListener.manager;
        // The callback gets isSkipped(). Nothing in this class sets that flag.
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

    /**
     * Reward earned: nothing is reported and the skipped flag is not set, so onPageDismiss passes
     * whatever isSkipped() already holds; the callback hears of the reward.
     */
    @Override
    public void onRewardVerify() {
        // The callback gets null where the Chuanshanjia reward path passes an amount, so onReward
        // must accept null.
        if (loadListener.callback != null) loadListener.callback.onReward(null);
    }

    // 广告展示
    @Override
    public void onVideoPlayStart() {
        // The delayed task is scheduled before the show is reported and before setAdShown(true).
        loadListener.manager.scheduleDelayedTask();
        AdMediationManager manager = loadListener.manager;
        manager.reportShowAd(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, null, null);
        loadListener.manager.setAdShown(true);
        if (loadListener.callback != null) {
            loadListener.callback.onShow(AdMediationManager.PLATFORM_KUAISHOU, loadListener.manager.getCurrentIndex());
        }
    }
}
