/*
 * Handles a KsLoadManager feed-ad load for one slot. It reports success, dismisses the loading
 * view, and clears the container unless the style is STYLE_113. It then places the first ad's feed
 * view through FeedAdManager and attaches an interaction listener. That listener reports clicks
 * and shows and displays debug-only toasts. Load errors are reported with the code and message.
 */
package ad.feed.ui;

import android.view.View;

import androidx.annotation.Nullable;

import app.ad.model.AdSlotConfig;
import app.store.ToastUtil;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

public class FeedAdLoadListener implements KsLoadManager.FeedAdListener {

    private final FeedAdManager feedAdManager;
    private final AdSlotConfig slotConfig;

    public FeedAdLoadListener(FeedAdManager feedAdManager, AdSlotConfig slotConfig) {
        this.feedAdManager = feedAdManager;
        this.slotConfig = slotConfig;
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
        // Success is reported even for a null or empty list. The container is cleared before that
        // check, so in that case a non-113 style ends up empty.
        FeedAdManager.dispatchReportSuccess(feedAdManager, slotConfig, FeedAdManager.SOURCE_KUAISHOU, null);
        if (FeedAdManager.getLoadingView(feedAdManager) != null) {
            FeedAdManager.getLoadingView(feedAdManager).dismiss();
        }
        if (FeedAdManager.getLoadingView(feedAdManager) != null) {
            FeedAdManager.getLoadingView(feedAdManager).dismiss();
        }
        // 类型为 113 时保留已有视图
        if (FeedAdManager.getAdStyle(feedAdManager) != FeedAdManager.STYLE_113 && FeedAdManager.getContainer(feedAdManager) != null) {
            FeedAdManager.getContainer(feedAdManager).removeAllViews();
        }
        if (adList == null || adList.isEmpty()) {
            return;
        }
        // Only the first ad is used; a null first entry ends the method after the container has
        // already been cleared.
        final KsFeedAd ksFeedAd = adList.get(0);
        if (ksFeedAd == null) {
            return;
        }
        View feedView = ksFeedAd.getFeedView(FeedAdManager.getActivity(feedAdManager));
        // The view returned by placeAdView is captured for the show report in onAdShow().
        final View view = FeedAdManager.placeAdView(feedAdManager, feedView);
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                FeedAdManager.dispatchReportClick(feedAdManager, FeedAdManager.SOURCE_KUAISHOU, slotConfig, null, 0, 0, null);
                ToastUtil.showIfDebug(FeedAdManager.getActivity(feedAdManager), "\u5e7f\u544a\u70b9\u51fb\u56de\u8c03");
            }

            @Override
            public void onAdShow() {
                FeedAdManager.dispatchReportShow(feedAdManager, FeedAdManager.SOURCE_KUAISHOU, slotConfig, view, null, 0, null);
                ToastUtil.showIfDebug(FeedAdManager.getActivity(feedAdManager), "\u5e7f\u544a\u66dd\u5149\u56de\u8c03");
            }

            @Override
            public void onDislikeClicked() {
                // Dislike only triggers a debug toast; nothing is reported and the view stays.
                ToastUtil.showIfDebug(FeedAdManager.getActivity(feedAdManager), "\u5e7f\u544a\u4e0d\u559c\u6b22\u56de\u8c03");

            }
        });
    }

    @Override
    public void onError(int code, String msg) {
        FeedAdManager.dispatchReportFailed(feedAdManager, FeedAdManager.SOURCE_KUAISHOU, slotConfig, code, msg);
    }
}
