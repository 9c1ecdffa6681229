/*
 * Receives the result of a Chuanshanjia reward video request made for the mediation manager. On
 * failure it reports, notifies the callback and moves the manager to the next ad config. On
 * success it reports, then attaches interaction and download listeners that read this listener's
 * manager and callback. It also stores the ad and a timestamp request id on the manager and sends
 * MSG_LOAD_SUCCESS to the manager's handler. Finally it shows the ad, caches it or hands it to the
 * caller, depending on autoShow and the AdCacheManager entry for the current config.
 */
package ad.fullscreen;

import ad.fullscreen.AdMediationManager.AdCallback;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ralrevio.ad.bean.CacheStatus;

import ad.core.AdCacheManager;
import app.util.log.Logger;

/**
 * 穿山甲（Chuanshanjia）激励广告加载监听器
 */
public class ChuanshanjiaRewardLoadListener implements TTAdNative.RewardVideoAdListener {

    public final AdMediationManager manager;
    public final AdCallback callback;
    public final boolean autoShow;
    /**
     * Used only in the log line written when the ad is cached.
     */
    public final String slotCode;

    public ChuanshanjiaRewardLoadListener(AdMediationManager manager, AdCallback callback, boolean autoShow, String slotCode) {
        this.manager = manager;
        this.callback = callback;
        this.autoShow = autoShow;
        this.slotCode = slotCode;
    }

    @Override
    public void onError(int code, String msg) {
        // The code becomes a string by concatenation, so 40001 becomes "40001". The callback gets
        // the code but not msg.
        manager.reportRequestFailed(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_CHUANSHANJIA, "" + code, msg);
        if (callback != null) {
            callback.onError(AdMediationManager.PLATFORM_CHUANSHANJIA, manager.getCurrentIndex(), "" + code);
        }
        // The index is advanced after both reports, so those reports name the failing config and
        // the next load uses the following one.
        manager.incrementIndex();
        manager.nextSequence();
        manager.loadNextAd();
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        manager.reportRequestSuccess(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_CHUANSHANJIA, ad.getInteractionType(), ad.getRewardVideoAdType());
        // Both the success and the to-cache reports are sent before any listener is attached or
        // the ad is stored.
        manager.reportToCache(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_CHUANSHANJIA);

        // Both listeners are built with this, so they read manager and callback from here and
        // report against the manager's current index.
        ad.setRewardAdInteractionListener(new ChuanshanjiaRewardInteraction(this, ad));
        // The request id is the current time in milliseconds as a decimal string.
        manager.setRequestId(String.valueOf(System.currentTimeMillis()));
        ad.setDownloadListener(new ChuanshanjiaRewardDownloadListener(this, ad));
        manager.setCurrentAd(ad);

        if (manager.getHandler() != null) {
            // With no handler, no load-success message is sent, and the code below still runs.
            manager.getHandler().sendEmptyMessage(AdMediationManager.MSG_LOAD_SUCCESS);
        }

        // With autoShow the ad is shown at once. The cache is not touched and onLoaded is not
        // called.
        if (autoShow) {
            manager.reportRenderAd(manager.getAds().get(manager.getCurrentIndex()));
            ad.showRewardVideoAd(manager.getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "dd");
        } else {
            // When a cache entry exists for this config, any status other than REQUEST_AND_CACHE
            // shows the ad now. REQUEST_AND_CACHE instead stores the ad as CACHE_FINISH with the
            // current time. Both paths then call notifyCacheChanged().
            if (AdCacheManager.getInstance().getCacheInfo(manager.getAds().get(manager.getCurrentIndex())) != null) {
                if (AdCacheManager.getInstance().getCacheInfo(manager.getAds().get(manager.getCurrentIndex())).getStatus() != CacheStatus.REQUEST_AND_CACHE) {
                    ad.showRewardVideoAd(manager.getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "dd");
                    AdCacheManager.getInstance().notifyCacheChanged();
                } else {
                    Logger.e("激励视频缓存成功" + slotCode);
                    // Cache time, status and ad are set before notifyCacheChanged(), so whatever
                    // reacts to the change sees a complete CACHE_FINISH entry.
                    AdCacheManager.getInstance().getCacheInfo(manager.getAds().get(manager.getCurrentIndex())).setCacheTime(System.currentTimeMillis());
                    AdCacheManager.getInstance().getCacheInfo(manager.getAds().get(manager.getCurrentIndex())).setStatus(CacheStatus.CACHE_FINISH);
                    AdCacheManager.getInstance().getCacheInfo(manager.getAds().get(manager.getCurrentIndex())).setCachedAd(ad);
                    AdCacheManager.getInstance().notifyCacheChanged();
                }
            } else {
                if (callback != null) {
                    // With no cache entry and no autoShow, the caller gets the ad and decides when
                    // to show it.
                    callback.onLoaded(ad);
                }
            }
        }
    }

    @Override
    public void onRewardVideoCached() {
        // Reports that the SDK finished caching, against the current index. This is separate from
        // the AdCacheManager update made on load.
        manager.reportFinishCache(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_CHUANSHANJIA);
    }
}
