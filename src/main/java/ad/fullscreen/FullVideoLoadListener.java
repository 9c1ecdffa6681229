package ad.fullscreen;

import app.store.ToastUtil;
import app.ad.model.AdSlotConfig;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Load listener for one full-screen video request. Every report reads the slot at the manager's
 * current index, so that index must not move until this request has finished.
 */
public class FullVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    public final AdMediationManager adManager;
    public final boolean autoShow;
    public final AdMediationManager.AdCallback callback;

    public FullVideoLoadListener(AdMediationManager adManager, AdMediationManager.AdCallback callback, boolean autoShow) {
        this.adManager = adManager;
        this.callback = callback;
        this.autoShow = autoShow;
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onFullScreenVideoCached() {
        ToastUtil.showIfDebug(AdMediationManager.getActivity(this.adManager), "FullVideoAd video cached");
        AdMediationManager.reportFinishCache(this.adManager, (AdSlotConfig) AdMediationManager.getAds(this.adManager).get(AdMediationManager.getCurrentIndex(this.adManager)), "chuanshanjia");
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
        AdMediationManager.reportRequestSuccess(this.adManager, (AdSlotConfig) AdMediationManager.getAds(this.adManager).get(AdMediationManager.getCurrentIndex(this.adManager)), "chuanshanjia", ad.getInteractionType(), ad.getFullVideoAdType());
        AdMediationManager.reportToCache(this.adManager, (AdSlotConfig) AdMediationManager.getAds(this.adManager).get(AdMediationManager.getCurrentIndex(this.adManager)), "chuanshanjia");
        ToastUtil.showIfDebug(AdMediationManager.getActivity(this.adManager), "FullVideoAd loaded");
        ad.setFullScreenVideoAdInteractionListener(new ChuanshanjiaFullScreenInteraction(this, ad));
        // The request id is the current epoch time in milliseconds, turned into a string.
        AdMediationManager.setRequestId(this.adManager, String.valueOf(System.currentTimeMillis()));
        ad.setDownloadListener(new ChuanshanjiaFullScreenDownloadListener(this, ad));
        AdMediationManager.setCurrentAd(this.adManager, ad);
        // The handler can be null, so message 101 is sent only when one exists.
        if (AdMediationManager.getHandler(this.adManager) != null) {
            AdMediationManager.getHandler(this.adManager).sendEmptyMessage(101);
        }
        // With autoShow the ad is rendered and shown at once and the callback never hears of the
        // load. Otherwise the caller receives the ad and must show it.
        if (this.autoShow) {
            this.adManager.reportRenderAd((AdSlotConfig) AdMediationManager.getAds(this.adManager).get(AdMediationManager.getCurrentIndex(this.adManager)));
            ad.showFullScreenVideoAd(AdMediationManager.getActivity(this.adManager));
        } else {
            AdMediationManager.AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onAdLoaded(ad);
            }
        }
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onError(int code, String msg) {
        ToastUtil.showIfDebug(AdMediationManager.getActivity(this.adManager), msg);
        AdMediationManager.reportRequestFailed(this.adManager, (AdSlotConfig) AdMediationManager.getAds(this.adManager).get(AdMediationManager.getCurrentIndex(this.adManager)), "chuanshanjia", "" + code, msg);
        // The callback gets the index of the slot that failed, because the increment below has not
        // run yet.
        AdMediationManager.AdCallback adCallback = this.callback;
        if (adCallback != null) {
            adCallback.onAdError("chuanshanjia", AdMediationManager.getCurrentIndex(this.adManager), "" + code);
        }
        // A failure moves on to the next slot and starts loading it, so errors fall through the
        // configured list in order.
        AdMediationManager.incrementIndex(this.adManager);
        AdMediationManager.nextSequence(this.adManager);
        AdMediationManager.loadNextAd(this.adManager);
    }
}
