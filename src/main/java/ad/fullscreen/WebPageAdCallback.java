/*
 * Receives ad events from AdMediationManager during one start call and turns them into page
 * callbacks and listener calls. The rewarded flag is set by onComplete and onReward and cleared by
 * onSkipped. onClose reads that flag to choose the toast and to report the result through
 * watchCallback and watchCallbackTwo(2, value). onComplete sends type 1, onError sends type 3 for
 * the last slot, and onShow posts the onShow callback to the main thread.
 */
package ad.fullscreen;

import android.text.TextUtils;
import android.webkit.WebView;

import app.store.AppToast;
import app.util.log.Logger;

public class WebPageAdCallback implements AdMediationManager.AdCallback
{
    public final RewardAdController controller;
    public final WebView            webView;

    /**
     * Wall-clock time of the latest onRequest, and 0 before any request.
     */
    public long    startTime;
    /**
     * Only becomes true through onComplete or onReward, and only goes back to false through
     * onSkipped, so it keeps its value across slots.
     */
    public boolean rewarded;

    public WebPageAdCallback(RewardAdController controller, WebView webView)
    {
        this.controller = controller;
        this.webView    = webView;

        startTime   = 0;
        rewarded    = false;
    }
    @Override
    public void onRequest(String channel, int index)
    {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onLoaded(Object o)
    {

    }

    @Override
    public void onClick(String channel, int index)
    {

    }

    @Override
    public void onComplete()
    {
        rewarded = true;
        // Completion both marks the reward and tells the page type 1 at once, before the ad is
        // closed.
        if (webView != null)
            RewardAdController.callJs(webView, RewardAdController.getWatchCallbackTwo(controller), new Object[]{1});
    }

    /**
     * index is the failed slot's index. Type 3 is sent only when it equals the
     * last index; for 3 slots that is index 2.
     */
    @Override
    public void onError(String channel, int index, String errorCode)
    {
        // A controller whose load never ran has a null list, so errors are then ignored.
        if(RewardAdController.getAdList(controller) == null)
            return;

        // 最后一个广告也已跳过
        if(index == RewardAdController.getAdList(controller).size() - 1)
            RewardAdController.callJs(webView, RewardAdController.getWatchCallbackTwo(controller), new Object[]{3});
    }

    @Override
    public void onShow(String channel, int index)
    {
        Logger.log("Video","onShow");
        // The onShow callback is only posted when the page configured one; LoadUrlRunnable loads
        // it without filling any placeholders.
        if (webView != null  && !TextUtils.isEmpty(RewardAdController.getOnShowCallback(controller)))
        {
            RewardAdController.postOnMainThread(new LoadUrlRunnable(this));
        }

        if (RewardAdController.getListener(controller) != null)
            RewardAdController.getListener(controller).onShow();
    }

    @Override
    public void onClose(String channel, int index, boolean skipped)
    {
        if(RewardAdController.TYPE_DEFAULT2.equals(RewardAdController.getShowType(controller)) ||
           RewardAdController.TYPE_DEFAULT4.equals(RewardAdController.getShowType(controller)) ||
           RewardAdController.TYPE_DEFAULT2_WRONG.equals(RewardAdController.getShowType(controller)) ||
           RewardAdController.TYPE_ANSWER_WRONG.equals(RewardAdController.getShowType(controller)) ||
           RewardAdController.TYPE_DEFAULT5.equals(RewardAdController.getShowType(controller)))
        {
            // For the five listed types, a rewarded close shows the amount when it is positive,
            // and a close without reward shows a failure toast worded for the answer-wrong types
            // or for the rest.
            if (RewardAdController.getRewardAmount(controller) > 0)
                    if(rewarded)
                        AppToast.show("" + RewardAdController.getRewardAmount(controller));
            if(!rewarded)
            {
                if(RewardAdController.getShowType(controller).equals(RewardAdController.TYPE_ANSWER_WRONG) || RewardAdController.getShowType(controller).equals(RewardAdController.TYPE_DEFAULT2_WRONG))
                    AppToast.show("抱歉解锁失败因为视频未播放完");
                else
                    AppToast.show("抱歉未获得奖励因为视频未播放完");
            }
        }
        if (webView != null)
        {
            // The page gets two close signals in this order: watchCallback(rewarded), then
            // watchCallbackTwo(2, 1 or 0). For example, a skipped ad sends (false) and then (2,
            // 0).
            RewardAdController.callJs(webView, RewardAdController.getWatchCallback(controller), new Object[]{rewarded});

            Logger.e("视频关闭");

            RewardAdController.callJs(webView, RewardAdController.getWatchCallbackTwo(controller), new Object[]{2, rewarded?1:0});
        }


        if (RewardAdController.getListener(controller) != null)
        {
            RewardAdController.getListener(controller).onClose();
        }
    }

    @Override
    public void onNoMoreAds()
    {

    }

    @Override
    public void onSkipped(int index)
    {
        // A skip clears the reward, even one set earlier by onComplete or onReward.
        rewarded = false;
    }

    @Override
    public void onReward(Object reward)
    {
        rewarded = true;
    }

}
