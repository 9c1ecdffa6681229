/*
 * Handles the result of a Kuaishou reward video request. Only the first ad in the list is used. A
 * null or empty list, or a first ad that is null or not enabled, goes through onError with code
 * -1, the same path as an SDK error. On success it reports, attaches the interaction listener,
 * stores the ad, signals MSG_LOAD_SUCCESS, and then shows the ad or gives it to the callback.
 * There is no caching or request id here.
 */
package ad.fullscreen;

import androidx.annotation.Nullable;

import ad.fullscreen.AdMediationManager.AdCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

/**
 * 快手激励视频加载监听
 */
public class KuaishouRewardLoadListener implements KsLoadManager.RewardVideoAdListener {

    public final AdMediationManager manager;
    public final AdCallback callback;
    public final boolean autoShow;

    public KuaishouRewardLoadListener(AdMediationManager manager, AdCallback callback, boolean autoShow) {
        this.manager = manager;
        this.callback = callback;
        this.autoShow = autoShow;
    }

    // 加载成功
    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
        if (adList != null && !adList.isEmpty()) {
            // Any ads after index 0 are ignored.
            KsRewardVideoAd ad = adList.get(0);
            if (ad != null && ad.isAdEnable()) {
                manager.reportRequestSuccess(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, null, null);
                ad.setRewardAdInteractionListener(new KuaishouRewardInteraction(this));
                manager.setCurrentAd(ad);

                if (manager.getHandler() != null) {
                    manager.getHandler().sendEmptyMessage(AdMediationManager.MSG_LOAD_SUCCESS);
                }

                // With autoShow the ad is shown at once and onLoaded is skipped.
                if (autoShow) {
                    manager.reportRenderAd(manager.getAds().get(manager.getCurrentIndex()));
                    ad.showRewardVideoAd(manager.getActivity(), null);
                } else if (callback != null) {
                    callback.onLoaded(ad);
                }
                // Returning here keeps a successful load from reaching the onError call below.
                return;
            }
        }
        // An empty list or a disabled first ad is a failed load, so the next ad is loaded.
        onError(-1, "no enabled ad");
    }

    // 加载失败，切换到下一个广告
    @Override
    public void onError(int code, String msg) {
        // Locally raised failures are reported as code "-1" with their message. The callback gets
        // only the code string.
        manager.reportRequestFailed(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, "" + code, msg);
        if (callback != null) {
            callback.onError(AdMediationManager.PLATFORM_KUAISHOU, manager.getCurrentIndex(), "" + code);
        }
        // The failing config has already been reported, so the index now moves on and the next
        // sequence and load begin.
        manager.incrementIndex();
        manager.nextSequence();
        manager.loadNextAd();
    }

    @Override
    public void onRequestResult(int adNumber) {
    }
}
