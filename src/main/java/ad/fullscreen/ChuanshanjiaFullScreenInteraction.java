/*
 * Turns playback events from one Chuanshanjia full-screen video ad into reports to the mediation
 * manager and, when present, calls on the caller's AdCallback. Every handler looks up the slot
 * config at manager.getCurrentIndex(), so that index must still point at the ad on screen while
 * these events arrive. Show schedules the manager's delayed task and marks the ad as shown. Skip
 * sets the manager's skipped flag, which the close handler passes on to onClose. Debug toasts echo
 * show, click, skip and complete.
 */
package ad.fullscreen;

import app.ad.model.AdSlotConfig;
import app.statistics.TaskStatistics;
import app.store.ToastUtil;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class ChuanshanjiaFullScreenInteraction implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final FullVideoLoadListener loadListener;
    public final TTFullScreenVideoAd ad;

    public ChuanshanjiaFullScreenInteraction(FullVideoLoadListener loadListener, TTFullScreenVideoAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onAdClose() {
        // The close is reported before the callback runs. The callback gets isSkipped(), which is
        // true if onSkippedVideo has already set it on this manager.
        loadListener.manager.reportClickClose(loadListener.manager.getAds().get(loadListener.manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getFullVideoAdType());
        if (loadListener.callback != null) {
            loadListener.callback.onClose(AdMediationManager.PLATFORM_CHUANSHANJIA, loadListener.manager.getCurrentIndex(), loadListener.manager.isSkipped());
        }
    }

    @Override
    public void onAdShow() {
        // The delayed task is scheduled before the show is reported and before setAdShown(true).
        loadListener.manager.scheduleDelayedTask();
        loadListener.manager.reportShowAd(loadListener.manager.getAds().get(loadListener.manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getFullVideoAdType());
        loadListener.manager.setAdShown(true);
        if (loadListener.callback != null) {
            loadListener.callback.onShow(AdMediationManager.PLATFORM_CHUANSHANJIA, loadListener.manager.getCurrentIndex());
        }
        ToastUtil.showIfDebug(loadListener.manager.getActivity(), "FullVideoAd show");
    }

    @Override
    public void onAdVideoBarClick() {
        // The click type is the manager's DEFAULT_CLICK_TYPE, not a value taken from the ad.
        loadListener.manager.reportClick(loadListener.manager.getAds().get(loadListener.manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getFullVideoAdType(), AdMediationManager.DEFAULT_CLICK_TYPE);
        if (loadListener.callback != null) {
            loadListener.callback.onClick(AdMediationManager.PLATFORM_CHUANSHANJIA, loadListener.manager.getCurrentIndex());
        }
        ToastUtil.showIfDebug(loadListener.manager.getActivity(), "FullVideoAd bar click");
    }

    @Override
    public void onSkippedVideo() {
        loadListener.manager.reportSkip(loadListener.manager.getAds().get(loadListener.manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getFullVideoAdType());
        // The flag is set after reportSkip and before onSkipped, so anything reading isSkipped()
        // from that callback or from the later close sees true.
        loadListener.manager.setSkipped(true);
        if (loadListener.callback != null) {
            loadListener.callback.onSkipped(loadListener.manager.getCurrentIndex());
        }
        // 上报跳过（退出）统计
        if (loadListener.manager.getAds() != null && loadListener.manager.getAds().size() - 1 >= loadListener.manager.getCurrentIndex()) {
            AdSlotConfig adSlotConfig = loadListener.manager.getAds().get(loadListener.manager.getCurrentIndex());
            // Space id, ad id, request time and create time are sent as strings, and the null
            // slots stay empty for this event.
            TaskStatistics.getInstance().logAdSpaceEvent("click", "outside_ad", "to_quit", AdMediationManager.PLATFORM_CHUANSHANJIA,
                    adSlotConfig.getSlotId(), adSlotConfig.getAppId(),
                    adSlotConfig.getAdType() + "",
                    adSlotConfig.getTimeout() + "",
                    adSlotConfig.getChannel(),
                    null,
                    null,
                    loadListener.manager.getLastRequestTime() + "",
                    loadListener.manager.getCreateTime() + "",
                    null,
                    null,
                    adSlotConfig.getExtra(),
                    adSlotConfig.getPackageName(),
                    adSlotConfig.getCallbackSlot());
        }
        ToastUtil.showIfDebug(loadListener.manager.getActivity(), "FullVideoAd skipped");
    }

    @Override
    public void onVideoComplete() {
        // onComplete takes no platform or index, unlike the show, click and close callbacks.
        loadListener.manager.reportShowComplete(loadListener.manager.getAds().get(loadListener.manager.getCurrentIndex()),
                AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getFullVideoAdType());
        if (loadListener.callback != null) {
            loadListener.callback.onComplete();
        }
        ToastUtil.showIfDebug(loadListener.manager.getActivity(), "FullVideoAd complete");
    }
}
