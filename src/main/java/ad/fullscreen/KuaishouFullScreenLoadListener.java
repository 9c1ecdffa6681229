/*
 * Handles the result of a Kuaishou full-screen video request. Only the first ad in the list is
 * used. If the list is null or empty, or the first ad is null or not enabled, the result goes
 * through onError with code -1, so empty responses and SDK errors share one fallback path. On
 * success it reports, attaches the interaction listener, stores the ad on the manager and signals
 * the handler, then shows the ad or hands it to the callback. It sets no request id and does no
 * cache handling.
 */
package ad.fullscreen;

import androidx.annotation.Nullable;

import ad.fullscreen.AdMediationManager.AdCallback;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * 快手全屏加载监听
 */
public class KuaishouFullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener {

    public final AdMediationManager manager;
    public final AdCallback callback;
    public final boolean autoShow;

    public KuaishouFullScreenLoadListener(AdMediationManager manager, AdCallback callback, boolean autoShow) {
        this.manager = manager;
        this.callback = callback;
        this.autoShow = autoShow;
    }

    // 加载成功
    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
        if (adList != null && !adList.isEmpty()) {
            // Only index 0 is considered. In a list of three ads, the other two are ignored.
            KsFullScreenVideoAd ad = adList.get(0);
            if (ad != null && ad.isAdEnable()) {
                manager.reportRequestSuccess(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, null, null);
                ad.setFullScreenVideoAdInteractionListener(new KuaishouFullScreenInteraction(this));
                manager.setCurrentAd(ad);

                if (manager.getHandler() != null) {
                    manager.getHandler().sendEmptyMessage(AdMediationManager.MSG_LOAD_SUCCESS);
                }

                // With autoShow the ad is shown at once and onLoaded is not called.
                if (autoShow) {
                    manager.reportRenderAd(manager.getAds().get(manager.getCurrentIndex()));
                    ad.showFullScreenVideoAd(manager.getActivity(), null);
                } else if (callback != null) {
                    callback.onLoaded(ad);
                }
                // Returning here keeps a successful load from falling through to onError below.
                return;
            }
        }
        // An empty list or a disabled first ad is a failed load, so the next ad is tried.
        onError(-1, "no enabled ad");
    }

    // 加载失败，切换到下一个广告
    @Override
    public void onError(int code, String msg) {
        // A locally raised failure arrives as code -1, which is reported as "-1" together with its
        // message.
        manager.reportRequestFailed(manager.getAds().get(manager.getCurrentIndex()), AdMediationManager.PLATFORM_KUAISHOU, "" + code, msg);
        if (callback != null) {
            callback.onError(AdMediationManager.PLATFORM_KUAISHOU, manager.getCurrentIndex(), "" + code);
        }
        // The index is advanced after the reports, so they name the failing config, and the next
        // load starts from the following one.
        manager.incrementIndex();
        manager.nextSequence();
        manager.loadNextAd();
    }

    @Override
    public void onRequestResult(int adNumber) {
    }
}
