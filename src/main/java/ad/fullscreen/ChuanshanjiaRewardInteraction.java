/*
 * Handles playback events of one Chuanshanjia reward video ad. Each event is reported to the
 * mediation manager against the slot config at the current index and, when a callback exists,
 * forwarded to it. A skip only sets the manager's skipped flag, which the close handler later
 * passes to onClose. A video error is treated like a failed load and moves the manager on to the
 * next ad config. A verified reward passes its amount to the callback.
 */
package ad.fullscreen;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 穿山甲（Chuanshanjia）广告交互回调处理类
 */
public class ChuanshanjiaRewardInteraction implements TTRewardVideoAd.RewardAdInteractionListener {

    public final ChuanshanjiaRewardLoadListener loadListener;
    public final TTRewardVideoAd ad;

    public ChuanshanjiaRewardInteraction(ChuanshanjiaRewardLoadListener loadListener, TTRewardVideoAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onAdClose() {
        AdMediationManager manager = loadListener.manager;
        // The close is reported before the callback, which gets isSkipped() as set by an earlier
        // skip.
        manager.reportClickClose(manager.getAds().get(manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getRewardVideoAdType());

        if (loadListener.callback != null) {
            loadListener.callback.onClose(AdMediationManager.PLATFORM_CHUANSHANJIA, loadListener.manager.getCurrentIndex(),
                    loadListener.manager.isSkipped());
        }
    }

    @Override
    public void onAdShow() {
        // The delayed task is scheduled first, then the show is reported and the ad is marked
        // shown.
        loadListener.manager.scheduleDelayedTask();

        AdMediationManager manager = loadListener.manager;
        manager.reportShowAd(manager.getAds().get(manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getRewardVideoAdType());

        loadListener.manager.setAdShown(true);

        if (loadListener.callback != null) {
            loadListener.callback.onShow(AdMediationManager.PLATFORM_CHUANSHANJIA, loadListener.manager.getCurrentIndex());
        }
    }

    @Override
    public void onAdVideoBarClick() {
        AdMediationManager manager = loadListener.manager;
        manager.reportClick(manager.getAds().get(manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getRewardVideoAdType(), AdMediationManager.DEFAULT_CLICK_TYPE);

        if (loadListener.callback != null) {
            loadListener.callback.onClick(AdMediationManager.PLATFORM_CHUANSHANJIA, loadListener.manager.getCurrentIndex());
        }
    }

    @Override
    public void onSkippedVideo() {
        AdMediationManager manager = loadListener.manager;
        // Unlike the full-screen interaction, a skip here neither calls onSkipped nor logs a
        // statistics event. Only the flag is set for onClose to read.
        manager.reportSkip(manager.getAds().get(manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getRewardVideoAdType());

        loadListener.manager.setSkipped(true);
    }

    @Override
    public void onVideoComplete() {
        AdMediationManager manager = loadListener.manager;
        manager.reportShowComplete(manager.getAds().get(manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getRewardVideoAdType());

        if (loadListener.callback != null) {
            loadListener.callback.onComplete();
        }
    }

    @Override
    public void onVideoError() {
        AdMediationManager manager = loadListener.manager;
        // A playback error is reported as a request failure with an empty code and a null message,
        // and the callback gets "" as its code.
        manager.reportRequestFailed(manager.getAds().get(manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, "", null);

        if (loadListener.callback != null) {
            loadListener.callback.onError(AdMediationManager.PLATFORM_CHUANSHANJIA, loadListener.manager.getCurrentIndex(), "");
        }

        // The reports above run before the index moves, so they are tied to the failing config.
        // For example, index 1 is reported, then becomes 2 before the next sequence starts and the
        // next ad is loaded.
        manager.incrementIndex();
        manager.nextSequence();
        manager.loadNextAd();
    }

    /**
     * Reward verification is not reported; a verified reward is passed to the callback.
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String errMsg, int cookie,
                               String codeId) {
        // When rewardVerify is false, nothing reaches the callback. errMsg, cookie and codeId are
        // not used.
        if (rewardVerify && loadListener.callback != null) loadListener.callback.onReward(rewardAmount);
    }
}
