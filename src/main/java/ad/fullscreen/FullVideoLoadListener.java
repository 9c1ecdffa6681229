/*
 * Receives the result of a full-screen video ad load and drives the manager's fallback order, with
 * every report using the ad entry at the manager's current index. On success it attaches
 * interaction and download listeners, stores the ad, signals the handler, and then either shows
 * the ad or hands it to the callback. On error it reports, notifies the callback, moves the
 * manager to the next entry and loads that entry.
 */
package ad.fullscreen;

import app.store.ToastUtil;
import app.ad.model.AdSlotConfig;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    public final AdMediationManager manager;
    public final boolean autoShow;
    public final AdMediationManager.AdCallback callback;

    public FullVideoLoadListener(AdMediationManager manager, AdMediationManager.AdCallback callback, boolean autoShow) {
        this.manager = manager;
        this.callback = callback;
        this.autoShow = autoShow;
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onFullScreenVideoCached() {
        ToastUtil.showIfDebug(manager.getActivity(), "FullVideoAd video cached");
        // Every callback here needs the current index to lie inside getAds(), otherwise get
        // throws.
        manager.reportFinishCache(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_CHUANSHANJIA);
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
        manager.reportRequestSuccess(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getFullVideoAdType());
        manager.reportToCache(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_CHUANSHANJIA);
        ToastUtil.showIfDebug(manager.getActivity(), "FullVideoAd loaded");
        ad.setFullScreenVideoAdInteractionListener(new ChuanshanjiaFullScreenInteraction(this, ad));
        // A new request id, taken from the current time in milliseconds, is set before the ad is
        // stored and shown.
        manager.setRequestId(String.valueOf(System.currentTimeMillis()));
        ad.setDownloadListener(new ChuanshanjiaFullScreenDownloadListener(this, ad));
        manager.setCurrentAd(ad);
        // The handler can be null, so MSG_LOAD_SUCCESS is sent only when one exists.
        if (manager.getHandler() != null) {
            manager.getHandler().sendEmptyMessage(AdMediationManager.MSG_LOAD_SUCCESS);
        }
        if (this.autoShow) {
            // With autoShow, the render is reported before the ad is shown and onLoaded is never
            // called; otherwise the callback receives the ad and is responsible for showing it.
            manager.reportRenderAd(manager.getAds().get(manager.getCurrentIndex()));
            ad.showFullScreenVideoAd(manager.getActivity());
        } else {
            if (callback != null) {
                callback.onLoaded(ad);
            }
        }
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onError(int code, String msg) {
        ToastUtil.showIfDebug(manager.getActivity(), msg);
        // The report and the callback read the current index before it advances, so both refer to
        // the entry that failed.
        manager.reportRequestFailed(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_CHUANSHANJIA, "" + code, msg);
        if (callback != null) {
            callback.onError(AdMediationManager.PLATFORM_CHUANSHANJIA, manager.getCurrentIndex(), "" + code);
        }
        // The index and the sequence must both advance before loadNextAd, so the next attempt
        // starts from the following entry.
        manager.incrementIndex();
        manager.nextSequence();
        manager.loadNextAd();
    }
}
