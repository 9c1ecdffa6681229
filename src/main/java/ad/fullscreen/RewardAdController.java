/*
 * Drives a reward-video ad for an H5 page hosted in a WebView. load parses a JSON config from the
 * page, creates an AdMediationManager and builds the slot list, either from the config's own items
 * or from an asynchronous ad-space request. For remote lists it may show an already cached ad for
 * the first slot at once. start hands the list to the session with a WebPageAdCallback, which
 * reads this controller's fields through the static accessors and reports progress back to the
 * page through the configured JS callbacks. load must run before start, because start does nothing
 * while adSession is null.
 */
package ad.fullscreen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import app.ad.core.AdSdk;
import app.ad.api.AdApi;
import app.store.PhoneUtil;
import app.store.PlaceholderUtil;
import app.ad.model.AdCacheInfo;
import app.ad.model.AdSlotConfig;
import app.util.log.Logger;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.ralrevio.ad.bean.CacheStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdController
{
    /**
     * Created anew by each load call and stays null until then; start and stop both check it.
     */
    private AdMediationManager adSession;
    private VideoListener      listener;
    private RewardCallback     callback;

    /**
     * JS callback templates taken from the config; evaluateJs fills in parameters before loading
     * them into the WebView.
     */
    private String      watchCallback;
    private String      watchCallbackTwo;
    private String      onShowCallback;
    private String      showType;
    private int         rewardAmount;
    private int         spaceId;
    /**
     * Set by start once a session exists, and cleared by stop.
     */
    private boolean     started;
    /**
     * True when the slot list comes from the ad-space request, false when it is built from the
     * config's adBonusItem array; passed to setOutsideEnabled.
     */
    private boolean     fromRemote;
    /**
     * Replaced with a new list on every load; the remote branch fills it later, inside the request
     * callback.
     */
    private List<AdSlotConfig> adList;

    /**
     * The first four types make load set the ad tag; all five make WebPageAdCallback.onClose show
     * a reward or failure toast.
     */
    public static final String TYPE_DEFAULT2        = "DEFAULT2";
    public static final String TYPE_DEFAULT4        = "DEFAULT4";
    public static final String TYPE_DEFAULT2_WRONG  = "DEFAULT2_WRONG";
    public static final String TYPE_DEFAULT5        = "DEFAULT5";
    public static final String TYPE_ANSWER_WRONG    = "ANSWER_WRONG";

 /*
 与H5之间的通信协议:
 当用户关闭视频广告后, WebView回调js的watchCallback(isCompletedView), 标记是否完整播放广告
 WebView回调js的watchCallbackTwo(type, value)
 type为1表示视频广告播放完了
 type为2表示用户关闭视频广告, value为1表示完整播放, 0表示未完整播放
 type为3表示最后一个广告也已跳过
 type为4表示开始加载时广告列表为空
  */

    public RewardAdController()
    {
    }

    /**
     * Runs the task inline when already on the main looper, so calls made from the UI thread take
     * effect at once; from any other thread it is posted to a Handler on the main looper. A null
     * task is ignored.
     */
    private static void runOnMainThread(Runnable runnable)
    {
        if(runnable == null)
            return;
        if(Looper.myLooper() == Looper.getMainLooper())
        {
            runnable.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A callback that is null or only whitespace, or a null webView, makes this do nothing.
     * Otherwise PlaceholderUtil fills params into the callback text and the result is loaded with
     * loadUrl. Both the check and the load happen on the main thread.
     */
    private static void evaluateJs(WebView webView, String callback, Object... params)
    {
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(callback != null && !TextUtils.isEmpty(callback.trim()))
                {
                    if(webView != null)
                        webView.loadUrl(PlaceholderUtil.fillPlaceholders(callback, params));
                }
            }
        });

    }

    /**
     * Plain factory; the instance stays unusable for start until load has run.
     */
    public static RewardAdController create()
    {
        return new RewardAdController();
    }

    /**
     * Static accessors used by WebPageAdCallback and by the ad-space request callback.
     */
    public static List<AdSlotConfig> getAdList(RewardAdController controller)
    {
        return controller.adList;
    }

    public static String getOnShowCallback(RewardAdController controller)
    {
        return controller.onShowCallback;
    }

    public static RewardCallback getCallback(RewardAdController controller)
    {
        return controller.callback;
    }

    public static VideoListener getListener(RewardAdController controller)
    {
        return controller.listener;
    }

    public static String getWatchCallback(RewardAdController controller)
    {
        return controller.watchCallback;
    }

    public static String getWatchCallbackTwo(RewardAdController controller)
    {
        return controller.watchCallbackTwo;
    }

    public static int getRewardAmount(RewardAdController controller)
    {
        return controller.rewardAmount;
    }

    public static String getShowType(RewardAdController controller)
    {
        return controller.showType;
    }

    /**
     * Public bridge to evaluateJs so that WebPageAdCallback can reach the page through the same
     * null and blank checks.
     */
    public static void callJs(WebView webView, String callback, Object[] params)
    {
        evaluateJs(webView,callback,params);
    }

    public static void postOnMainThread(Runnable runnable)
    {
        runOnMainThread(runnable);
    }

    public boolean isStarted()
    {
        return started;
    }

    /**
     * Reads adList as it is at the moment of the call. In the remote case the request may still be
     * pending, so the list can be empty here.
     */
    public void start(WebView webView)
    {
        AdMediationManager session = adSession;
        if (session == null)
        {
            return;
        }
        started = true;
        session.getCreateTime();
        // An empty list sends watchCallbackTwo(4) to the page, but loading is still started with
        // that empty list.
        if(adList.size() == 0)
            evaluateJs(webView, watchCallbackTwo,4);

        adSession.startLoading(adList, false, new WebPageAdCallback(this,webView));
    }

    /**
     * Blank input is ignored. A config that fails to parse is logged and ignored, which leaves the
     * previous session and list untouched.
     */
    public void load(final Activity activity, String configStr)
    {
        if (configStr == null || TextUtils.isEmpty(configStr.trim()))
        {
            return;
        }

        JSONObject config = null;

        try
        {
            config = new JSONObject(configStr);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        if(config == null)
            return;
        // optString returns an empty string for missing keys, so showType is never null and the
        // equals calls below cannot fail on it; optInt returns 0, which routes a config with no
        // spaceId to the local branch.
        watchCallback = config.optString("watchCallback");
        watchCallbackTwo = config.optString("watchCallbackTwo");
        onShowCallback = config.optString("onShow");
        rewardAmount = config.optInt("rewardAmount");
        showType = config.optString("showType");
        JSONArray adItems = config.optJSONArray("adBonusItem");
        spaceId = config.optInt("spaceId");
        // Tag text embeds rewardAmount. For example, with rewardAmount 50 it reads "看完视频，立得50豆豆".
        // The two answer-wrong types replace it with a fixed text.
        String desc = "看完视频，立得" + rewardAmount + "豆豆";
        if(showType.equals(TYPE_ANSWER_WRONG) || showType.equals(TYPE_DEFAULT2_WRONG))
        {
            desc = "看完视频，即可继续答题";
        }
        adSession  = AdMediationManager.createInstance(activity);
        adSession.setReportEnabled(true);

        if(TYPE_DEFAULT2.equals(showType) || TYPE_DEFAULT4.equals(showType) || TYPE_DEFAULT2_WRONG.equals(showType) || TYPE_ANSWER_WRONG.equals(showType))
            adSession.setAdTag(desc);

        // Fresh list for this load, so slots from an earlier load are never mixed in.
        adList = new ArrayList<>();

        // 没有广告位id且有本地配置时直接使用本地配置，否则请求广告位
        if(spaceId == 0 && adItems != null && adItems.length() > 0)
        {
            // Local branch: each adBonusItem object becomes one AdSlotConfig, mapped key by key
            // onto the setters exactly as written. An entry that is not a JSON object throws
            // JSONException and is skipped, so the list can be shorter than the array.
            fromRemote = false;
            adSession.setOutsideEnabled(fromRemote);
            for(int i = 0 ; i < adItems.length() ; i ++)
            {
                AdSlotConfig adSlotConfig = new AdSlotConfig();
                try
                {
                    JSONObject object = adItems.getJSONObject(i);

                    adSlotConfig.setChannel(object.optString("showType"));
                    adSlotConfig.setCodeId(object.optString("codeId"));
                    adSlotConfig.setTimeout(object.optLong("adId"));
                    adSlotConfig.setAdType(object.optInt("spaceId"));
                    adSlotConfig.setAdSource(object.optString("comeId"));
                    adSlotConfig.setSlotId(object.optString("taskCode"));
                    adSlotConfig.setAppId(object.optString("uuId"));
                    adSlotConfig.setPackageName(object.optString("adName"));
                    adSlotConfig.setExtra(object.optString("ownId"));
                    adSlotConfig.setCallbackSlot(object.optString("adSpaceName"));

                    adList.add(adSlotConfig);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            // In the local case callback.onFinished is called synchronously, before load returns.
            callback.onFinished();
        }
        else
        {
            // Remote branch: taken when spaceId is non-zero or there are no local items.
            fromRemote = true;
            adSession.setOutsideEnabled(fromRemote);

            // Fresh identifier for this request, passed to requestAdSpace together with spaceId as
            // a string.
            String id = PhoneUtil.generateUniqueId();

            AdApi.getInstance().requestAdSpace(id, String.valueOf(spaceId), new AdApi.JsonCallback()
            {
                @Override
                public void onSuccess(org.json.JSONObject data)
                {
                    // Only status 1 fills the list. Any other status adds nothing, so the
                    // empty-list check below reports finished.
                    int code = data.optJSONObject("result").optInt("status");
                    if (code == 1)
                    {
                        JSONObject result = data.optJSONObject("data");
                        // A missing data or adInfo finishes as an empty list does.
                        if (result == null)
                        {
                            if (getCallback(RewardAdController.this) != null) {
                                getCallback(RewardAdController.this).onFinished();
                            }
                            return;
                        }
                        JSONArray adInfo = result.optJSONArray("adInfo");
                        String spaceRequestId = result.optString("spaceRequestId");

                        if (adInfo == null)
                        {
                            if (getCallback(RewardAdController.this) != null) {
                                getCallback(RewardAdController.this).onFinished();
                            }
                            return;
                        }
                        // Remote entries use the same key mapping as the local ones, except that
                        // they also carry image size and render type, and every slot gets the
                        // response's spaceRequestId as its title instead of the taskCode and uuId
                        // fields.
                        for (int i = 0; i < adInfo.length(); i++)
                        {
                            AdSlotConfig adSlotConfig = new AdSlotConfig();
                            try
                            {
                                JSONObject object = adInfo.getJSONObject(i);

                                adSlotConfig.setChannel(object.optString("showType"));
                                adSlotConfig.setCodeId(object.optString("codeId"));
                                adSlotConfig.setTimeout(object.optLong("adId"));
                                adSlotConfig.setAdType(object.optInt("spaceId"));
                                adSlotConfig.setAdSource(object.optString("comeId"));
                                adSlotConfig.setImageWidth(object.optInt("imageSizeX"));
                                adSlotConfig.setImageHeight(object.optInt("imageSizeY"));
                                adSlotConfig.setRenderType(object.optString("renderType"));
                                adSlotConfig.setPackageName(object.optString("adName"));
                                adSlotConfig.setExtra(object.optString("ownId"));
                                adSlotConfig.setCallbackSlot(object.optString("adSpaceName"));
                                adSlotConfig.setTitle(spaceRequestId);

                                adList.add(adSlotConfig);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Covers a non-1 status as well as a response whose adInfo held no usable
                    // objects.
                    if(adList.size() == 0)
                    {
                        if (getCallback(RewardAdController.this) != null) {
                            getCallback(RewardAdController.this).onFinished();
                        }
                    }
                    else
                    {

                        // Only the first slot is checked against the video cache; the other slots
                        // are used only when start runs the list.
                        String codeId = adList.get(0).getCodeId();
                        final AdSlotConfig config = adList.get(0);

                        // Cache hit: the cached entry takes this page's JS callbacks and the first
                        // slot's data, so that events from the cached ad reach this page. Its ad
                        // is then shown directly with the activity passed to load, and no
                        // onFinished is sent.
                        if(AdSdk.getVideoCache().hasCache(config))
                        {
                            Logger.e("激励视频有缓存" + codeId);
                            final AdCacheInfo cacheInfo = AdSdk.getVideoCache().getCacheInfo(config);
                            cacheInfo.setCallBackJs(getWatchCallback(RewardAdController.this));
                            cacheInfo.setCallBackJsTwo(getWatchCallbackTwo(RewardAdController.this));
                            cacheInfo.copyFrom(getAdList(RewardAdController.this).get(0));
                            final Object cachedAd = AdSdk.getVideoCache().getCacheInfo(config).getCachedAd();
                            // Rendering is reported only when the cached entry has a mediation
                            // manager attached.
                            if (cacheInfo.getMediationManager() != null)
                                cacheInfo.getMediationManager().reportRenderAd(cacheInfo.getAdInfoBean());

                            // The first five ad kinds are shown synchronously, and a RewardVideoAD
                            // is skipped if it was already shown.
                            if (cachedAd instanceof RewardVideoAD)
                            {
                                RewardVideoAD rewardVideoAD = (RewardVideoAD) cachedAd;
                                if (!rewardVideoAD.hasShown()) {
                                    rewardVideoAD.showAD();
                                }
                            }
                            else if (cachedAd instanceof TTFullScreenVideoAd)
                            {
                                TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) cachedAd;
                                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                            }
                            else if (cachedAd instanceof TTRewardVideoAd)
                            {
                                TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd) cachedAd;
                                ttRewardVideoAd.showRewardVideoAd(activity);
                            }
                            else if (cachedAd instanceof KsRewardVideoAd)
                            {
                                KsRewardVideoAd ks = (KsRewardVideoAd) cachedAd;
                                ks.showRewardVideoAd(activity, null);
                            }
                            else if (cachedAd instanceof KsFullScreenVideoAd)
                            {
                                KsFullScreenVideoAd ks = (KsFullScreenVideoAd) cachedAd;
                                ks.showFullScreenVideoAd(activity, null);
                            }
                            // These two instanceof checks are separate from the else-if chain
                            // above, so they are tested for every cached ad, including one the
                            // chain has already handled.
                            if (cachedAd instanceof TTRewardAd)
                            {
                                // new Handler() binds to the calling thread's looper, so this
                                // thread must have one. The ad is shown only if isReady is true
                                // when the post runs; an entry without a video callback shows it
                                // with no listener.
                                new Handler().post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        TTRewardAd ttRewardAd = (TTRewardAd) cachedAd;
                                        if (ttRewardAd.isReady()) {
                                            ttRewardAd.showRewardAd(activity, cacheInfo.getMediationManager() != null ? cacheInfo.getMediationManager().rewardAdListener : null);
                                        }
                                    }
                                });
                            }

                            // Same deferred show as the TTRewardAd case above, using the
                            // full-video listener of the entry's mediation manager.
                            if (cachedAd instanceof TTFullVideoAd)
                            {
                                new Handler().post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        TTFullVideoAd fullVideoAd = (TTFullVideoAd) cachedAd;
                                        if (fullVideoAd.isReady()) {
                                            fullVideoAd.showFullAd(activity, cacheInfo.getMediationManager() != null ? cacheInfo.getMediationManager().fullVideoAdListener : null);
                                        }
                                    }
                                });
                            }
                        }
                        else if(AdSdk.getVideoCache().isRequesting(config))
                        {
                            Logger.e("激励视频缓存进行中" + codeId);
                            // Request still loading: the pending entry gets this page's callbacks
                            // and first slot before its status changes to REQUEST_AND_SHOW. No
                            // onFinished is sent in this case.
                            final AdCacheInfo info = AdSdk.getVideoCache().getCacheInfo(config);
                            info.setCallBackJs(getWatchCallback(RewardAdController.this));
                            info.setCallBackJsTwo(getWatchCallbackTwo(RewardAdController.this));
                            info.copyFrom(getAdList(RewardAdController.this).get(0));
                            // 修改状态为请求并显示
                            info.setStatus(CacheStatus.REQUEST_AND_SHOW);
                        }
                        else
                        {
                            // First slot neither cached nor loading: the caller is told the load
                            // has finished.
                            if (getCallback(RewardAdController.this) != null)
                            {
                                getCallback(RewardAdController.this).onFinished();
                            }
                        }
                    }
                }

                // A failed request leaves the list empty and finishes as an empty list does.
                @Override
                public void onFailed(String errorMessage)
                {
                    if (getCallback(RewardAdController.this) != null) {
                        getCallback(RewardAdController.this).onFinished();
                    }
                }
            });
        }
    }

    public void setCallback(RewardCallback callback)
    {
        this.callback = callback;
    }

    public void setListener(VideoListener listener)
    {
        this.listener = listener;
    }

    /**
     * Calls bindHandler on the session and clears started; without a session, started keeps its
     * value.
     */
    public void stop()
    {
        if(adSession != null)
        {
            adSession.bindHandler();
            started = false;
        }
    }

    /**
     * Fired when a local list is built, when the remote list is empty or its request failed, or
     * when the first remote slot is neither cached nor loading.
     */
    public interface RewardCallback
    {
        void onFinished();
    }

    /**
     * Both methods are called by WebPageAdCallback, onShow when an ad is displayed and onClose
     * after the close callbacks to the page.
     */
    public interface VideoListener
    {
        void onClose();
        void onShow();
    }
}
