/*
 * Handles a NativeExpressAD2 load result for one slot. It reports the load, takes the first ad,
 * wires that ad's events into FeedAdManager's container and reporting helpers, and starts
 * rendering. When rendering succeeds, it shows the container, clears it unless the style is
 * STYLE_113, and places the ad view; the view returned from placing is later sent with the
 * exposure report. Closing the ad empties the container and destroys the ad data. A failed load is
 * reported with the error's code and message.
 */
package ad.feed.ui;

import android.view.View;

import app.ad.model.AdSlotConfig;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ExpressAdLoadListener implements NativeExpressAD2.AdLoadListener {

    private final FeedAdManager feedAdManager;
    private final AdSlotConfig slotConfig;

    public ExpressAdLoadListener(FeedAdManager feedAdManager, AdSlotConfig slotConfig) {
        this.feedAdManager = feedAdManager;
        this.slotConfig = slotConfig;
    }

    @Override
    public void onLoadSuccess(List<NativeExpressADData2> data) {
        // Success is reported before the list is checked, so an empty list still counts as a
        // successful load but shows nothing.
        FeedAdManager.dispatchReportSuccess(feedAdManager, slotConfig, FeedAdManager.SOURCE_GUANGDIANTONG, null);
        if (data.size() > 0) {
            // Only the first ad is used; any others in the list are ignored.
            final NativeExpressADData2 adData = data.get(0);
            adData.setAdEventListener(new AdEventListener() {
                // Set only in onRenderSuccess when getAdView returns a view; an exposure without a
                // placed view is reported with null.
                public View adView;

                @Override
                public void onExposed() {
                    // 组件内自定义数据上报
                    FeedAdManager.dispatchReportShow(feedAdManager, FeedAdManager.SOURCE_GUANGDIANTONG, slotConfig, adView, null, 0, null);
                }

                @Override
                public void onRenderFail() {
                }

                @Override
                public void onRenderSuccess() {
                    if (FeedAdManager.getContainer(feedAdManager).getVisibility() != View.VISIBLE) {
                        FeedAdManager.getContainer(feedAdManager).setVisibility(View.VISIBLE);
                    }
                    // The loading view is dismissed only when the container already has children.
                    if (FeedAdManager.getContainer(feedAdManager).getChildCount() > 0) {
                        if (FeedAdManager.getLoadingView(feedAdManager) != null) {
                            FeedAdManager.getLoadingView(feedAdManager).dismiss();
                        }
                        // 类型为 113 时保留已有视图
                        if (FeedAdManager.getAdStyle(feedAdManager) != FeedAdManager.STYLE_113) {
                            FeedAdManager.getContainer(feedAdManager).removeAllViews();
                        }
                    }
                    if (adData.getAdView() != null) {
                        adView = FeedAdManager.placeAdView(feedAdManager, adData.getAdView());
                    }
                }

                @Override
                public void onClick() {
                    // 组件内自定义数据上报
                    FeedAdManager.dispatchReportClick(feedAdManager, FeedAdManager.SOURCE_GUANGDIANTONG, slotConfig, null, 0, 0, null);
                }

                @Override
                public void onAdClosed() {
                    FeedAdManager.getContainer(feedAdManager).removeAllViews();
                    adData.destroy();
                }
            });

            // Video events are accepted, but every handler is empty.
            adData.setMediaListener(new MediaEventListener() {
                @Override
                public void onVideoCache() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onVideoStart() {
                }
            });
            adData.render(); // 结果回调 onRenderSuccess 或 onRenderFail
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // Passes the error's code and message through unchanged to the failure report.
        FeedAdManager.dispatchReportFailed(feedAdManager, FeedAdManager.SOURCE_GUANGDIANTONG, slotConfig, error.getErrorCode(), error.getErrorMsg());
    }
}
