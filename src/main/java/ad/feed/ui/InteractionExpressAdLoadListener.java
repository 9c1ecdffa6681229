/*
 * Handles a TTAdNative express interaction-ad load for one slot. It renders the first ad and, once
 * rendering succeeds, shows it over the manager's activity and stores it in AdCacheManager under
 * this listener's slot config. Load errors and render failures both go to dispatchReportFailed;
 * clicks and shows go to their dispatch methods.
 */
package ad.feed.ui;

import android.view.View;

import ad.core.AdCacheManager;
import app.ad.model.AdCacheInfo;
import app.ad.model.AdSlotConfig;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class InteractionExpressAdLoadListener implements TTAdNative.NativeExpressAdListener {

    private final FeedAdManager feedAdManager;
    private final AdSlotConfig slotConfig;

    public InteractionExpressAdLoadListener(FeedAdManager feedAdManager, AdSlotConfig slotConfig) {
        this.feedAdManager = feedAdManager;
        this.slotConfig = slotConfig;
    }

    @Override
    public void onError(int code, String message) {
        FeedAdManager.dispatchReportFailed(feedAdManager, FeedAdManager.SOURCE_CHUANSHANJIA, slotConfig, code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list returns with no report at all, not even a success.
        if (ads == null || ads.size() == 0) {
            return;
        }
        final TTNativeExpressAd ad = ads.get(0);

        // Render results arrive through the interaction listener set below.
        ad.render();

        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdClicked(View view, int type) {
                FeedAdManager.dispatchReportClick(feedAdManager, FeedAdManager.SOURCE_CHUANSHANJIA, slotConfig, null, 0, 0, null);
            }

            @Override
            public void onAdShow(View view, int type) {
                // The show report also gives the manager's listener its onShow.
                FeedAdManager.dispatchReportShow(feedAdManager, FeedAdManager.SOURCE_CHUANSHANJIA, slotConfig, view, null, 0, null);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                FeedAdManager.dispatchReportFailed(feedAdManager, FeedAdManager.SOURCE_CHUANSHANJIA, slotConfig, code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The ad is shown as soon as it renders, before it is cached.
                ad.showInteractionExpressAd(FeedAdManager.getActivity(feedAdManager));

                // 缓存中没有时新建
                AdCacheInfo adCacheInfo = AdCacheManager.getInstance().getCacheInfo((AdSlotConfig) FeedAdManager.getAdList(feedAdManager).get(0));
                if (adCacheInfo == null) {
                    adCacheInfo = new AdCacheInfo();
                }
                // An existing cache entry keeps its other fields. Only the cached ad is replaced
                // with this ad.
                adCacheInfo.setCachedAd(ad);
                AdCacheManager.getInstance().put(slotConfig, adCacheInfo);

            }
        });
    }
}
