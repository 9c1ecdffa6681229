/*
 * Loads and shows full-screen and rewarded video ads by walking a list of AdSlotConfig entries in
 * order, one slot at a time. loadCurrentAd maps the current slot's ad source to a reporting
 * platform name, logs the request, and hands the slot to one of several SDK-specific request
 * methods; some of these take inline callbacks and others pass this manager to listener classes in
 * the same package. Load, show, click, close, complete, skip and error events are reported through
 * the report methods and forwarded to the caller's AdCallback. A load failure or playback error
 * advances currentIndex and sequence and loads the next slot; running past the end resets the
 * index and calls onNoMoreAds. The last loaded ad is kept in currentAd, so bindHandler can show it
 * either at once or when its handler receives MSG_LOAD_SUCCESS.
 */
package ad.fullscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.store.AppPrefs;
import app.store.AppContextHolder;
import app.store.ToastUtil;
import app.statistics.AdStatistics;
import app.statistics.TaskStatistics;
import app.account.AccountManager;
import app.ads.AdSdkInitializer;
import app.ad.model.AdSlotConfig;
import ad.core.AdCacheManager;
import app.util.log.Logger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.ralrevio.ad.bean.CacheStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a waterfall over a list of ad slots, requesting one slot at a time by currentIndex from its
 * ad source. It reports each stage to AdStatistics and TaskStatistics.
 * Listener callbacks read ads.get(currentIndex), so the index must keep pointing at the slot whose
 * ad is live until its callbacks finish.
 */
public class AdMediationManager {
    /**
     * Channel values compared against AdSlotConfig.getChannel() to choose between a full-screen
     * load and a rewarded load.
     */
    private static final String TYPE_FULL_SCREEN_VIDEO = "FULL_SCREEN_VIDEO";
    private static final String TYPE_REWARD_VIDEO = "REWARD_VIDEO";
    private static final String TYPE_TOPONE_REWARD_VIDEO = "TOPONE_REWARD_VIDEO";
    /**
     * Platform names written into reports and passed to AdCallback. PLATFORM_TOPONE and
     * PLATFORM_MANIS are also matched as ad-source values in loadCurrentAd, where they map to
     * PLATFORM_TONGWAN and PLATFORM_CHUANSHANJIA.
     */
    public static final String PLATFORM_KUAISHOU = "kuaishou";
    private static final String PLATFORM_GUANGDIANTONG = "guangdiantong";
    private static final String PLATFORM_TONGWAN = "tongwan";
    public static final String PLATFORM_TOPONE = "TOPONE";
    public static final String PLATFORM_CHUANSHANJIA = "chuanshanjia";
    public static final String PLATFORM_MANIS = "MANIS";
    public static final String PLATFORM_NEW_CHUANSHANJIA = "new_chuanshanjia";
    /**
     * Activity given at construction. It is used to build the TTAdNative, to construct the
     * mediation and express ad objects, and as the host for every show call, so ads from this
     * manager display on this activity.
     */
    private Activity activity;
    /**
     * Caller's listener, replaced by each startLoading or setCallback. Most call sites check it
     * for null before use.
     */
    private AdCallback callback;
    /**
     * Slot list walked in order by currentIndex. startLoading copies entries into this list
     * object, while setAds swaps in the caller's own list reference.
     */
    private List<AdSlotConfig> ads;
    /**
     * Moves up by one on each load failure or playback error. It is reset to 0 by startLoading and
     * whenever it reaches ads.size() in loadCurrentAd.
     */
    private int currentIndex;
    /**
     * Gates the second report of request, failure, click, close and show events; finish_cache,
     * to_cache, completion, render, skip and download reports do not read it.
     */
    private boolean reportEnabled;
    /**
     * When true, the load callbacks show the ad straight away. When false, they pass the ad to
     * AdCallback.onLoaded, or, for mediation reward ads that have an AdCacheManager entry, to that
     * entry instead.
     */
    private boolean autoShow;
    /**
     * Chooses the sink for the second report of an event: AdStatistics.logAdEvent when true,
     * TaskStatistics.logAdSpaceEvent when false.
     */
    private boolean outsideEnabled;
    /**
     * Wall-clock millis of the latest request, set in requestEvent and attached to every later
     * report until the next slot is requested.
     */
    private long lastRequestTime;
    /**
     * Built once in the constructor and used for both MANIS loads, full-screen and reward.
     */
    private TTAdNative adNative;
    /**
     * Set to true by the show callbacks and cleared by startLoading; setAdShown lets the package
     * listeners set it too.
     */
    private boolean adShown;
    /**
     * Created only by bindHandler when nothing has loaded yet. Load callbacks send
     * MSG_LOAD_SUCCESS to it when it exists, so a show requested early happens once the load
     * finishes.
     */
    private Handler handler;
    /**
     * Last loaded ad of any SDK type. showCachedAd dispatches on its runtime class, and
     * bindHandler uses a null value to mean nothing has loaded.
     */
    private Object currentAd;
    /**
     * Millisecond timestamp string, set by the mediation load callbacks or through setRequestId.
     * The TaskStatistics download and install reports send it where other reports send
     * lastRequestTime.
     */
    private String requestId;
    /**
     * Construction time in millis, sent as a string in every TaskStatistics report from this
     * instance.
     */
    private long createTime;
    /**
     * Ad objects from the latest mediation full-screen, mediation reward and express reward loads.
     * The listeners read rit ids and platform ids from these fields, so each must still hold the
     * ad whose callbacks are running.
     */
    private TTFullVideoAd fullVideoAd;
    private TTRewardAd rewardAd;
    private ExpressRewardVideoAD expressRewardVideoAd;
    /**
     * Each createInstance call overwrites this static field. The annotation is there because a
     * static field holds an object that references an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdMediationManager instance;
    /**
     * Message code sent to handler after a successful load; the handler made by bindHandler reacts
     * only to this code.
     */
    static final int MSG_LOAD_SUCCESS = 101;
    private static final String LOG_TAG = "VideoCallBack";
    private List<String> platformIds = new ArrayList<>();
    /**
     * Click type passed to reportClick by the mediation listeners; the express reward listener
     * passes 0 instead. The value ends up in the type argument of the detail and outside logs.
     */
    public static final int DEFAULT_CLICK_TYPE = 1;
    /**
     * Set by the skip callbacks and passed to onClose by the mediation listeners; startLoading
     * clears it.
     */
    private boolean skipped = false;

    /**
     * Private, so instances come only from createInstance, each starting with index 0, an empty
     * slot list and sequence 1.
     */
    private AdMediationManager(Activity activity) {
        this.activity = activity;
        // The TTAdNative is taken from AdSdkInitializer's manager for this activity, so every
        // MANIS load from this instance goes through this one object.
        adNative = AdSdkInitializer.getAdManager().createAdNative(activity);
        ads = new ArrayList<>();
        createTime = System.currentTimeMillis();
    }

    /**
     * Builds a fresh manager on every call and stores it in instance, replacing any earlier one
     * held there.
     */
    public static AdMediationManager createInstance(Activity activity) {
        instance = new AdMediationManager(activity);
        return instance;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Accessors for the per-SDK listener classes in this package, which drive the waterfall from
     * their callbacks.
     */
    public List<AdSlotConfig> getAds() { return ads; }

    public int getCurrentIndex() { return currentIndex; }

    /**
     * incrementIndex, nextSequence and loadNextAd, called in that order, repeat the inline failure
     * step: move to the next slot, bump the sequence sent in reports, then request.
     */
    public void incrementIndex() { currentIndex++; }

    /**
     * sequence starts at 1 and startLoading does not reset it, so it keeps counting across runs of
     * the same instance.
     */
    public void nextSequence() { sequence++; }

    /**
     * Requests the slot at currentIndex as it stands; it does not advance, so call incrementIndex
     * first to move on.
     */
    public void loadNextAd() { loadCurrentAd(); }

    public boolean isSkipped() { return skipped; }

    public void setSkipped(boolean skipped) { this.skipped = skipped; }

    public void setAdShown(boolean adShown) { this.adShown = adShown; }

    public Activity getActivity() { return activity; }

    public Handler getHandler() { return handler; }

    public void setCurrentAd(Object currentAd) { this.currentAd = currentAd; }

    public void setRequestId(String requestId) { this.requestId = requestId; }

    public long getLastRequestTime() { return lastRequestTime; }

    public AdCallback getCallback() { return callback; }

    /**
     * Caller-side events. Each index argument is currentIndex at the moment of the event.
     * onNoMoreAds fires after the index has been reset to 0.
     */
    public interface AdCallback {
        void onRequest(String platform, int index);
        void onLoaded(Object ad);
        /**
         * errorCode is the SDK error code as a string for load failures. It is null for mediation
         * full-screen playback errors and an empty string for mediation reward playback errors.
         */
        void onError(String platform, int index, String errorCode);
        void onShow(String platform, int index);
        void onClick(String platform, int index);
        /**
         * skipped comes from the skipped field for mediation ads; the express reward listener
         * passes false.
         */
        void onClose(String platform, int index, boolean skipped);
        void onComplete();
        /**
         * Called by the mediation full-screen skip callback; the mediation reward skip callback
         * does not call it.
         */
        void onSkipped(int index);
        void onNoMoreAds();
        /**
         * Receives the SDK's reward object unchanged: a Map for express reward ads and a
         * RewardItem for mediation reward ads.
         */
        void onReward(Object reward);
    }

    /**
     * Resets the index, show and skip state, then loads the first slot. A null adList keeps the
     * previous slots, so a retry runs over the same list.
     */
    public void startLoading(List<AdSlotConfig> adList, boolean autoShow, AdCallback callback) {
        this.autoShow = autoShow;
        this.callback = callback;
        // Reset before loading, so the first request is slot 0 even when an earlier run stopped
        // partway through the list.
        currentIndex = 0;
        adShown = false;
        skipped = false;
        platformIds.clear();
        if (adList != null) {
            // Entries are copied into the existing list object, so later changes to adList itself
            // do not affect this run.
            ads.clear();
            ads.addAll(adList);
        }
        loadCurrentAd();
    }

    /**
     * 请求穿山甲全屏视频广告
     * @param adId 广告位ID
     * @param autoShow 是否自动展示
     * @param callback 加载回调接口
     */
    private void requestChuanshanjiaFullVideo(String adId, boolean autoShow, AdCallback callback) {
        // Portrait orientation with a 1080x1920 image size; the express view size is passed as
        // given.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500f, 500f)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)  // 竖屏
                .build();

        // Results go to FullVideoLoadListener, which receives this manager together with the
        // callback and autoShow. No reference to the listener is kept here.
        adNative.loadFullScreenVideoAd(adSlot, new FullVideoLoadListener(this, callback, autoShow));
    }

    /**
     * 请求全屏视频广告
     * @param adId 广告位ID
     * @param autoShow 是否自动展示
     * @param callback 加载回调接口
     */
    private void requestFullVideo(String adId, boolean autoShow, AdCallback callback) {
        // Stored in the field before loading, because every callback, including
        // fullVideoAdListener, reads rit and platform ids from fullVideoAd.
        fullVideoAd = new TTFullVideoAd(activity, adId);
        // Mediation slot with options from VideoOptionFactory and portrait orientation; the code
        // id goes to the TTFullVideoAd constructor, not to this slot.
        com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                .setTTVideoOption(VideoOptionFactory.create())
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();

        fullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                ToastUtil.showIfDebug(activity, adError.message);
                AdSlotConfig config = ads.get(currentIndex);
                // Tag and platform code are copied from the ad before each report, so the report
                // carries the rit id and network platform id the mediation SDK gives for this ad.
                config.setTag(fullVideoAd.getAdNetworkRitId());
                config.setPlatformCode(String.valueOf(fullVideoAd.getAdNetworkPlatformId()));
                reportRequestFailed(config, PLATFORM_NEW_CHUANSHANJIA, String.valueOf(adError.code), adError.message);

                if (callback != null) {
                    callback.onError(PLATFORM_NEW_CHUANSHANJIA, currentIndex, String.valueOf(adError.code));
                }
                // Failure path: report, tell the caller, then advance and request the next slot.
                // Example: with 3 slots and slot 2 failing, the index becomes 3, which equals the
                // size, so loadCurrentAd resets it to 0 and calls onNoMoreAds.
                currentIndex++;
                sequence++;
                loadCurrentAd();
            }

            @Override
            public void onFullVideoCached() {
                ToastUtil.showIfDebug(activity, "FullVideoAd video cached");
                AdSlotConfig config = ads.get(currentIndex);
                config.setTag(fullVideoAd.getAdNetworkRitId());
                config.setPlatformCode(String.valueOf(fullVideoAd.getAdNetworkPlatformId()));
                reportFinishCache(config, PLATFORM_NEW_CHUANSHANJIA);
            }

            @Override
            public void onFullVideoAdLoad() {
                AdSlotConfig config = ads.get(currentIndex);
                config.setTag(fullVideoAd.getAdNetworkRitId());
                config.setPlatformCode(String.valueOf(fullVideoAd.getAdNetworkPlatformId()));
                // A successful load is reported twice, as request_ad_success and then to_cache.
                reportRequestSuccess(config, PLATFORM_NEW_CHUANSHANJIA, null, null);
                reportToCache(config, PLATFORM_NEW_CHUANSHANJIA);

                ToastUtil.showIfDebug(activity, "FullVideoAd loaded");
                // Timestamp used later by the download and install reports sent to TaskStatistics.
                requestId = String.valueOf(System.currentTimeMillis());
                // sendEmptyMessage only queues the message. When the handler shares this thread's
                // looper, it runs after currentAd is assigned below, so showCachedAd finds the new
                // ad.
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                }
                currentAd = fullVideoAd;
                if (autoShow) {
                    // The show is posted to a later message instead of running inside the SDK
                    // callback. A no-argument Handler needs the calling thread to have a Looper.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The slot is read when the runnable runs, so currentIndex must not
                            // move between the load and this show.
                            reportRenderAd(ads.get(currentIndex));
                            fullVideoAd.showFullAd(activity, fullVideoAdListener);
                        }
                    });
                } else if (callback != null) {
                    callback.onLoaded(fullVideoAd);
                }
            }
        });
    }

    /**
     * Playback listener for mediation full-screen ads, passed to showFullAd both from the load
     * callback and from showCachedAd. Each event reads the slot at currentIndex and the ids held
     * in fullVideoAd.
     */
    public TTFullVideoAdListener fullVideoAdListener = new TTFullVideoAdListener() {
        @Override
        public void onFullVideoAdClick() {
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(fullVideoAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(fullVideoAd.getAdNetworkPlatformId()));
            reportClick(config, PLATFORM_NEW_CHUANSHANJIA, null, null, DEFAULT_CLICK_TYPE);

            if (callback != null) {
                callback.onClick(PLATFORM_NEW_CHUANSHANJIA, currentIndex);
            }
            ToastUtil.showIfDebug(activity, "FullVideoAd bar click");
        }

        @Override
        public void onFullVideoAdClosed() {
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(fullVideoAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(fullVideoAd.getAdNetworkPlatformId()));
            reportClickClose(config, PLATFORM_NEW_CHUANSHANJIA, null, null);

            if (callback != null) {
                // skipped is true here if onSkippedVideo fired earlier; it stays true until the
                // next startLoading.
                callback.onClose(PLATFORM_NEW_CHUANSHANJIA, currentIndex, skipped);
            }
        }

        @Override
        public void onFullVideoAdShow() {
            scheduleDelayedTask();
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(fullVideoAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(fullVideoAd.getAdNetworkPlatformId()));
            // reportShowAd also calls AdCacheManager.markShown for this slot, after its reports
            // are sent.
            reportShowAd(config, PLATFORM_NEW_CHUANSHANJIA, null, null);
            adShown = true;
            if (callback != null) {
                callback.onShow(PLATFORM_NEW_CHUANSHANJIA, currentIndex);
            }
            ToastUtil.showIfDebug(activity, "FullVideoAd show");
        }

        @Override
        public void onVideoComplete() {
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(fullVideoAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(fullVideoAd.getAdNetworkPlatformId()));
            reportShowComplete(config, PLATFORM_NEW_CHUANSHANJIA, null, null);

            if (callback != null) {
                callback.onComplete();
            }

            ToastUtil.showIfDebug(activity, "FullVideoAd complete");
        }

        @Override
        public void onVideoError() {
            ToastUtil.showIfDebug(activity, null);
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(fullVideoAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(fullVideoAd.getAdNetworkPlatformId()));
            reportRequestFailed(config, PLATFORM_NEW_CHUANSHANJIA, null, null);

            if (callback != null) {
                callback.onError(PLATFORM_NEW_CHUANSHANJIA, currentIndex, null);
            }
            currentIndex++;
            sequence++;
            loadCurrentAd();
        }

        @Override
        public void onSkippedVideo() {
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(fullVideoAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(fullVideoAd.getAdNetworkPlatformId()));
            reportSkip(config, PLATFORM_NEW_CHUANSHANJIA, null, null);
            skipped = true;
            if (callback != null) {
                callback.onSkipped(currentIndex);
            }
            // Bounds check before reading the slot again; with 3 slots, the read happens only for
            // currentIndex 0, 1 or 2.
            if (ads != null && ads.size() - 1 >= currentIndex) {
                AdSlotConfig shownSlot = ads.get(currentIndex);
                // to_quit goes to TaskStatistics whatever reportEnabled and outsideEnabled hold.
                TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_CLICK, STAT_AD_SPACE, "to_quit", PLATFORM_NEW_CHUANSHANJIA
                        ,shownSlot.getSlotId(), shownSlot.getAppId(), shownSlot.getAdType() + "", shownSlot.getTimeout() + ""
                        ,shownSlot.getChannel(), null, null, lastRequestTime + ""
                        ,String.valueOf(createTime), null, null, shownSlot.getExtra(), shownSlot.getPackageName()
                        ,shownSlot.getCallbackSlot());
            }

            ToastUtil.showIfDebug(activity, "FullVideoAd skipped");
        }
    };

    /**
     * 请求广点通激励视频广告
     * @param adId 广告位ID
     * @param autoShow 是否自动展示
     * @param callback 加载回调接口
     */
    private void requestGdtRewardVideo(String adId, boolean autoShow, AdCallback callback) {
        // The listener is given to the constructor, and the field is assigned before loadAD runs,
        // so onAdLoaded and showCachedAd can use expressRewardVideoAd.
        expressRewardVideoAd = new ExpressRewardVideoAD(activity, adId, new ExpressRewardVideoAdListener() {
            @Override
            public void onError(com.qq.e.comm.util.AdError adError) {
                // Same failure path as the mediation ads but without tag or platform code updates.
                // The SDK's error code becomes both the report code and the onError code.
                AdSlotConfig config = ads.get(currentIndex);
                reportRequestFailed(config, PLATFORM_GUANGDIANTONG, String.valueOf(adError.getErrorCode()), adError.getErrorMsg());

                if (callback != null) {
                    callback.onError(PLATFORM_GUANGDIANTONG, currentIndex, String.valueOf(adError.getErrorCode()));
                }

                currentIndex++;
                sequence++;
                loadCurrentAd();
            }

            @Override
            public void onVideoCached() {
                AdSlotConfig config = ads.get(currentIndex);
                reportFinishCache(config, PLATFORM_GUANGDIANTONG);
            }

            @Override
            public void onShow() {
                scheduleDelayedTask();
            }

            // Show reporting, markShown, adShown and onShow happen on exposure; onShow above does
            // none of these.
            @Override
            public void onExpose() {
                AdSlotConfig config = ads.get(currentIndex);
                reportShowAd(config, PLATFORM_GUANGDIANTONG, null, null);
                adShown = true;

                if (callback != null) {
                    callback.onShow(PLATFORM_GUANGDIANTONG, currentIndex);
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (callback != null) callback.onReward(map);
            }

            @Override
            public void onClick() {
                AdSlotConfig config = ads.get(currentIndex);
                // Click type 0 here, where the mediation listeners pass DEFAULT_CLICK_TYPE.
                reportClick(config, PLATFORM_GUANGDIANTONG, null, null, 0);

                if (callback != null) {
                    callback.onClick(PLATFORM_GUANGDIANTONG, currentIndex);
                }
            }

            @Override
            public void onClose() {
                AdSlotConfig config = ads.get(currentIndex);
                reportClickClose(config, PLATFORM_GUANGDIANTONG, null, null);

                if (callback != null) {
                    // Passes false for skipped whatever the skipped field holds.
                    callback.onClose(PLATFORM_GUANGDIANTONG, currentIndex, false);
                }
            }

            @Override
            public void onVideoComplete() {
                AdSlotConfig config = ads.get(currentIndex);
                reportShowComplete(config, PLATFORM_GUANGDIANTONG, null, null);

                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onAdLoaded() {
                AdSlotConfig config = ads.get(currentIndex);
                reportRequestSuccess(config, PLATFORM_GUANGDIANTONG, null, null);
                reportToCache(config, PLATFORM_GUANGDIANTONG);

                currentAd = expressRewardVideoAd;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                }
                if (autoShow) {
                    // hasShown keeps an ad that was already shown from being shown again, here and
                    // in showCachedAd.
                    if (expressRewardVideoAd != null && !expressRewardVideoAd.hasShown()) {
                        reportRenderAd(ads.get(currentIndex));
                        expressRewardVideoAd.showAD(activity);
                    }
                } else if (callback != null) {
                    callback.onLoaded(expressRewardVideoAd);
                }
            }
        });

        expressRewardVideoAd.loadAD();
    }

    /**
     * 请求快手全屏视频广告
     * @param adId 广告位ID
     * @param autoShow 是否自动展示
     * @param callback 加载回调接口
     */
    private void requestKsFullVideo(String adId, boolean autoShow, AdCallback callback) {
        // Long.parseLong throws NumberFormatException for a code id that is not a decimal long;
        // loadCurrentAd has already rejected empty ids but not other formats.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        // KuaishouFullScreenLoadListener receives this manager, the callback and autoShow.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KuaishouFullScreenLoadListener(this, callback, autoShow));
    }

    /**
     * 请求快手激励视频广告
     * @param adId 广告位ID
     * @param autoShow 是否自动展示
     * @param callback 加载回调接口
     */
    private void requestKsRewardVideo(String adId, boolean autoShow, AdCallback callback) {
        // Same code id parsing rule as the full-screen request; results go to
        // KuaishouRewardLoadListener.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KuaishouRewardLoadListener(this, callback, autoShow));
    }

    /**
     * 请求穿山甲激励视频广告
     * @param adId 广告位ID
     * @param autoShow 是否自动展示
     * @param callback 加载回调接口
     */
    private void requestChuanshanjiaRewardVideo(String adId, boolean autoShow, AdCallback callback) {
        // Reward slot with portrait orientation, a reward amount of 3, and the AccountManager
        // token as user id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(500f, 500f)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID(AccountManager.getInstance().getToken())
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();

        // This listener also receives adId, which the other listener classes do not.
        adNative.loadRewardVideoAd(adSlot, new ChuanshanjiaRewardLoadListener(this, callback, autoShow, adId));
    }

    /**
     * 请求激励视频广告
     * @param adId 广告位ID
     * @param autoShow 是否自动展示
     * @param callback 加载回调接口
     */
    private void requestRewardVideo(String adId, boolean autoShow, AdCallback callback) {
        // Stored before loading, because the load callback, rewardAdListener and configCallback's
        // later request all read from rewardAd.
        rewardAd = new TTRewardAd(activity, adId);
        // Muted playback with the app volume set to zero.
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0f)
                .build();

        Map<String, String> customData = new HashMap<>();
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("user123")
                .setCustomData(customData)
                .setOrientation(1)
                .build();

        // Results come back on the inline callback below; a failure takes the same
        // advance-and-retry path as the full-screen mediation ad.
        rewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                Logger.i(LOG_TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);

                AdSlotConfig config = ads.get(currentIndex);
                config.setTag(rewardAd.getAdNetworkRitId());
                config.setPlatformCode(String.valueOf(rewardAd.getAdNetworkPlatformId()));
                reportRequestFailed(config, PLATFORM_NEW_CHUANSHANJIA, String.valueOf(adError.code), adError.message);

                if (callback != null) {
                    callback.onError(PLATFORM_NEW_CHUANSHANJIA, currentIndex, String.valueOf(adError.code));
                }
                // Moves to the next slot; once the end is passed, loadCurrentAd resets the index
                // and calls onNoMoreAds.
                currentIndex++;
                sequence++;
                loadCurrentAd();
            }

            @Override
            public void onRewardVideoCached() {
                Logger.e("onRewardVideoCached....缓存成功");

                AdSlotConfig config = ads.get(currentIndex);
                config.setTag(rewardAd.getAdNetworkRitId());
                config.setPlatformCode(String.valueOf(rewardAd.getAdNetworkPlatformId()));
                reportFinishCache(config, PLATFORM_NEW_CHUANSHANJIA);
            }

            @Override
            public void onRewardVideoAdLoad() {
                Logger.i(LOG_TAG, "load RewardVideo ad success !");

                // The success and to_cache reports are posted. With autoShow, the show runnable is
                // posted after them on the same looper, so the reports run before the render
                // report and the show.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AdSlotConfig config = ads.get(currentIndex);
                        config.setTag(rewardAd.getAdNetworkRitId());
                        config.setPlatformCode(String.valueOf(rewardAd.getAdNetworkPlatformId()));
                        reportRequestSuccess(config, PLATFORM_NEW_CHUANSHANJIA, null, null);
                        reportToCache(config, PLATFORM_NEW_CHUANSHANJIA);
                    }
                });

                requestId = String.valueOf(System.currentTimeMillis());
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
                }

                currentAd = rewardAd;

                // Three outcomes. With autoShow, a show is posted. Otherwise, if AdCacheManager
                // has an entry for this slot, its status decides between showing now and storing
                // the ad. With no entry, the ad goes to onLoaded.
                if (autoShow) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            reportRenderAd(ads.get(currentIndex));
                            rewardAd.showRewardAd(activity, rewardAdListener);
                        }
                    });
                } else if (AdCacheManager.getInstance().getCacheInfo(ads.get(currentIndex)) != null) {
                    // 仅预缓存的请求只记录缓存结果，其余情况直接展示
                    if (AdCacheManager.getInstance().getCacheInfo(ads.get(currentIndex)).getStatus() != CacheStatus.REQUEST_AND_CACHE) {
                        // Shown directly without reportRenderAd; the return skips the cache update
                        // below, and onLoaded is not called.
                        rewardAd.showRewardAd(activity, rewardAdListener);
                        AdCacheManager.getInstance().notifyCacheChanged();
                        return;
                    }
                    Logger.e("激励视频缓存成功" + adId);

                    // For REQUEST_AND_CACHE, the entry is stamped with the current time, marked
                    // CACHE_FINISH and given the ad, then cache listeners are notified; onLoaded
                    // is not called in this branch either.
                    AdCacheManager.getInstance().getCacheInfo(ads.get(currentIndex)).setCacheTime(System.currentTimeMillis());
                    AdCacheManager.getInstance().getCacheInfo(ads.get(currentIndex)).setStatus(CacheStatus.CACHE_FINISH);
                    AdCacheManager.getInstance().getCacheInfo(ads.get(currentIndex)).setCachedAd(rewardAd);
                    AdCacheManager.getInstance().notifyCacheChanged();
                } else if (callback != null) {
                    callback.onLoaded(rewardAd);
                }
            }
        });
    }

    /**
     * Registered by loadCurrentAd when the mediation config is not loaded yet. On configLoad it
     * repeats the channel choice for whatever slot currentIndex points at by then.
     */
    private TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            AdSlotConfig config = ads.get(currentIndex);

            if (TYPE_FULL_SCREEN_VIDEO.equals(config.getChannel())) {
                requestFullVideo(config.getCodeId(), autoShow, callback);
            } else {
                requestRewardVideo(config.getCodeId(), autoShow, callback);
            }
        }
    };

    /**
     * 激励视频广告监听器
     */
    public TTRewardedAdListener rewardAdListener = new TTRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            scheduleDelayedTask();
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(rewardAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(rewardAd.getAdNetworkPlatformId()));
            reportShowAd(config, PLATFORM_NEW_CHUANSHANJIA, null, null);
            adShown = true;
            if (callback != null) {
                callback.onShow(PLATFORM_NEW_CHUANSHANJIA, currentIndex);
            }
        }

        @Override
        public void onRewardClick() {
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(rewardAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(rewardAd.getAdNetworkPlatformId()));
            reportClick(config, PLATFORM_NEW_CHUANSHANJIA, null, null, DEFAULT_CLICK_TYPE);
            if (callback != null) {
                callback.onClick(PLATFORM_NEW_CHUANSHANJIA, currentIndex);
            }
        }

        @Override
        public void onRewardVerify(RewardItem item) {
            if (callback != null) callback.onReward(item);
        }

        @Override
        public void onRewardedAdClosed() {
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(rewardAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(rewardAd.getAdNetworkPlatformId()));
            reportClickClose(config, PLATFORM_NEW_CHUANSHANJIA, null, null);

            if (callback != null) {
                callback.onClose(PLATFORM_NEW_CHUANSHANJIA, currentIndex, skipped);
            }
        }

        @Override
        public void onVideoComplete() {
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(rewardAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(rewardAd.getAdNetworkPlatformId()));
            reportShowComplete(config, PLATFORM_NEW_CHUANSHANJIA, null, null);
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void onVideoError() {
            AdSlotConfig config = ads.get(currentIndex);
            config.setTag(rewardAd.getAdNetworkRitId());
            config.setPlatformCode(String.valueOf(rewardAd.getAdNetworkPlatformId()));
            reportRequestFailed(config, PLATFORM_NEW_CHUANSHANJIA, "", null);

            if (callback != null) {
                callback.onError(PLATFORM_NEW_CHUANSHANJIA, currentIndex, "");
            }
            currentIndex++;
            sequence++;
            loadCurrentAd();
        }

        @Override
        public void onSkippedVideo() {
            reportSkip(ads.get(currentIndex), PLATFORM_NEW_CHUANSHANJIA, null, null);
            skipped = true;
        }
    };

    private void loadCurrentAd() {
        // Past the end: reset to 0 so that a later startLoading with a null list starts again from
        // the first slot, then tell the caller.
        if (currentIndex >= ads.size()) {
            currentIndex = 0;
            callback.onNoMoreAds();
            return;
        }

        AdSlotConfig config = ads.get(currentIndex);

        // A null slot, or one with an empty code id or channel, ends the walk here without onError
        // or onNoMoreAds, and the index does not move.
        if (config == null || TextUtils.isEmpty(config.getCodeId()) || TextUtils.isEmpty(config.getChannel())) {
            return;
        }

        // 广告源映射为统计用的平台标识
        String platform = null;
        // getAdSource() must not be null, because a switch on a null String throws
        // NullPointerException. Example: "KS" is reported as "kuaishou" and "MANIS" as
        // "chuanshanjia". Any value not listed leaves platform null, and the second switch then
        // starts no load.
        switch (config.getAdSource()) {
            case PLATFORM_TOPONE:
                platform = PLATFORM_TONGWAN;
                break;
            case "POLYMERIZATION":
                platform = PLATFORM_NEW_CHUANSHANJIA;
                break;
            case "KS":
                platform = PLATFORM_KUAISHOU;
                break;
            case "GDT":
                platform = PLATFORM_GUANGDIANTONG;
                break;
            case PLATFORM_MANIS:
                platform = PLATFORM_CHUANSHANJIA;
                break;
        }

        // requestEvent stamps lastRequestTime before any SDK call, so every later report for this
        // slot carries that time.
        requestEvent(config, platform);
        if (callback != null) {
            callback.onRequest(platform, currentIndex);
        }

        // This second switch on the same source starts the load; the first only fixed the
        // reporting name.
        switch (config.getAdSource()) {
            case PLATFORM_TOPONE:
                // For TOPONE this shows a debug toast and requests nothing, so no load callback
                // follows for this slot.
                logUnsupportedAd(callback);
                break;
            case "POLYMERIZATION":
                // If the mediation config is already loaded the request goes out now; otherwise
                // configCallback is registered and issues the request once configLoad fires.
                if (TTMediationAdSdk.configLoadSuccess()) {
                    Logger.log("load ad 当前config配置存在，直接加载广告");
                    if (TYPE_FULL_SCREEN_VIDEO.equals(config.getChannel())) {
                        requestFullVideo(config.getCodeId(), autoShow, callback);
                    } else {
                        requestRewardVideo(config.getCodeId(), autoShow, callback);
                    }
                } else {
                    Logger.log("load ad 当前config配置不存在，正在请求config配置....");
                    TTMediationAdSdk.registerConfigCallback(configCallback);
                }
                break;
            case "KS":
                // KS and MANIS need the channel to equal one of the two types exactly, or nothing
                // is requested. POLYMERIZATION treats any channel other than full screen as
                // reward.
                if (TYPE_FULL_SCREEN_VIDEO.equals(config.getChannel())) {
                    requestKsFullVideo(config.getCodeId(), autoShow, callback);
                } else if (TYPE_REWARD_VIDEO.equals(config.getChannel())) {
                    requestKsRewardVideo(config.getCodeId(), autoShow, callback);
                }
                break;
            case "GDT":
                requestGdtRewardVideo(config.getCodeId(), autoShow, callback);
                break;
            case PLATFORM_MANIS:
                if (TYPE_FULL_SCREEN_VIDEO.equals(config.getChannel())) {
                    requestChuanshanjiaFullVideo(config.getCodeId(), autoShow, callback);
                } else if (TYPE_REWARD_VIDEO.equals(config.getChannel())) {
                    requestChuanshanjiaRewardVideo(config.getCodeId(), autoShow, callback);
                }
                break;
        }
    }

    private void logUnsupportedAd(AdCallback callback) {
        ToastUtil.showIfDebug(activity, "同玩激励视频");
    }

    public void scheduleDelayedTask() {
        if (!TextUtils.isEmpty(adTag)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 1000L);
        }
    }

    /**
     * Swaps the list reference, so the manager and the caller share one list. A later startLoading
     * with a non-null list clears and refills that shared list, which changes the caller's list
     * too.
     */
    public void setAds(List<AdSlotConfig> ads) {
        this.ads = ads;
    }

    /**
     * Read each time a report is sent, so changing it mid-run affects later reports of the same
     * run.
     */
    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setOutsideEnabled(boolean outsideEnabled) {
        this.outsideEnabled = outsideEnabled;
    }

    private String adTag;

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * 广告尚未加载完成时创建handler，收到加载成功的消息后展示广告；已加载则直接展示
     */
    public void bindHandler() {
        // Decides only by whether currentAd is set. new Handler() binds to the calling thread's
        // looper, so this must be called on a thread that has one.
        if (currentAd == null) {
            // Replaced on every call made while nothing has loaded; only the last handler created
            // receives MSG_LOAD_SUCCESS.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_LOAD_SUCCESS) {
                        showCachedAd();
                    }
                }
            };
        } else {
            showCachedAd();
        }
    }

    /**
     * 展示已经缓存成功的广告
     */
    private void showCachedAd() {
        // The render report is sent first for the slot at currentIndex, whatever type the ad has
        // and whether or not it is shown.
        reportRenderAd(ads.get(currentIndex));

        // This chain covers the express reward ad and the direct SDK ad types; the two mediation
        // types are checked separately below.
        if (currentAd instanceof ExpressRewardVideoAD) {
            ExpressRewardVideoAD rewardVideoAD = (ExpressRewardVideoAD) currentAd;

            // An express reward ad that was already shown is skipped, so calling this twice does
            // not show it twice.
            if (!rewardVideoAD.hasShown()) {
                rewardVideoAD.showAD(activity);
            }
        } else if (currentAd instanceof TTFullScreenVideoAd) {
            TTFullScreenVideoAd ttAd = (TTFullScreenVideoAd) currentAd;
            ttAd.showFullScreenVideoAd(activity);
        } else if (currentAd instanceof TTRewardVideoAd) {
            TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd) currentAd;
            ttRewardVideoAd.showRewardVideoAd(activity);
        } else if (currentAd instanceof KsRewardVideoAd) {
            KsRewardVideoAd ksRewardVideoAd = (KsRewardVideoAd) currentAd;
            ksRewardVideoAd.showRewardVideoAd(activity, null);
        } else if (currentAd instanceof KsFullScreenVideoAd) {
            KsFullScreenVideoAd ksFullScreenVideoAd = (KsFullScreenVideoAd) currentAd;
            ksFullScreenVideoAd.showFullScreenVideoAd(activity, null);
        }

        if (currentAd instanceof TTRewardAd) {
            // Posted, with isReady checked when the runnable runs; a mediation reward ad that is
            // not ready by then is not shown and nothing reports it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    TTRewardAd ttRewardAd = (TTRewardAd) currentAd;
                    if (ttRewardAd.isReady()) {
                        ttRewardAd.showRewardAd(activity, rewardAdListener);
                    }
                }
            });
        }

        // Same posted, isReady-guarded show for mediation full-screen ads, using
        // fullVideoAdListener.
        if (currentAd instanceof TTFullVideoAd) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    TTFullVideoAd fullVideoAd = (TTFullVideoAd) currentAd;

                    if (fullVideoAd.isReady()) {
                        fullVideoAd.showFullAd(activity, fullVideoAdListener);
                    }
                }
            });
        }
    }

    /**
     * Maps the source as loadCurrentAd does but without a TOPONE entry, so TOPONE slots report a
     * null platform. A null ad source throws NullPointerException in the switch. render_ad goes to
     * both AdStatistics logs whatever the flags hold.
     */
    public void reportRenderAd(AdSlotConfig config) {
        String platform = null;
        switch (config.getAdSource()) {
            case "POLYMERIZATION":
                platform = PLATFORM_NEW_CHUANSHANJIA;
                break;
            case "KS":
                platform = PLATFORM_KUAISHOU;
                break;
            case "GDT":
                platform = PLATFORM_GUANGDIANTONG;
                break;
            case PLATFORM_MANIS:
                platform = PLATFORM_CHUANSHANJIA;
                break;
        }

        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "render_ad", "render_ad"
                , platform, config.getAdType(), config.getTitle(), lastRequestTime
                , config.getTimeout(), config.getCodeId(), config.getPackageName()
                , config.getChannel(), config.getCallbackSlot(), sequence, null
                , null, null, null, null
                , 0, 0L, 0L
                , null, null, config.getPlatformName(), config.getTag());

        AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_VIEW, STAT_AD_SPACE
                , "render_ad", platform, config.getAdType(), config.getTitle(), lastRequestTime
                , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, null, null
                , 0, 0L, null, null, config.getPlatformName(), config.getTag());
    }

    /**
     * 上报广告请求开始事件
     * @param config 广告配置
     * @param platform 平台标识
     */
    private void requestEvent(AdSlotConfig config, String platform) {
        // Updated first, so the reports below and every later report for this slot carry this
        // time.
        lastRequestTime = System.currentTimeMillis();

        // The detail log gets currentIndex where the other reports pass sequence; with three
        // failed slots the index is 3 while sequence has grown by 3 from where it started.
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "request_ad", "request_ad"
                , platform, config.getAdType(), config.getTitle(), lastRequestTime
                , config.getTimeout(), config.getCodeId(), config.getPackageName()
                , config.getChannel(), config.getCallbackSlot(), currentIndex, null
                , null, null, null, null
                , 0, 0L, 0L
                , null, null, config.getPlatformName(), config.getTag());

        // The second report needs reportEnabled. Then outsideEnabled picks AdStatistics or
        // TaskStatistics; with reportEnabled false, only the detail log above is written.
        if (reportEnabled) {
            if (outsideEnabled) {
                AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_VIEW, STAT_AD_SPACE
                        , "request_ad", platform, config.getAdType(), config.getTitle(), lastRequestTime
                        , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                        , config.getCallbackSlot(), sequence, null, null, null, null, null
                        , 0, 0L, null, null, config.getPlatformName(), config.getTag());
            } else {
                TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_VIEW, STAT_AD_SPACE
                        , "request_ad", platform, config.getSlotId(), config.getAppId(), config.getAdType() + ""
                        , config.getTimeout() + "", config.getChannel(), null, null, lastRequestTime + ""
                        , String.valueOf(createTime), null, null, config.getExtra(), config.getPackageName()
                        , config.getCallbackSlot());
            }
        }
    }

    /**
     * 上报广告请求成功事件
     * @param config 广告配置
     * @param platform 平台标识
     * @param code 附加参数
     * @param message 附加参数
     */
    public void reportRequestSuccess(AdSlotConfig config, String platform, Object code, Object message) {
        // Both logs are written whatever reportEnabled and outsideEnabled hold; code and message
        // are passed through as given.
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "request_ad_success", "request_ad_success"
                , platform, config.getAdType(), config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, 0L, 0L, null, null
                , config.getPlatformName(), config.getTag());

        AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_VIEW, STAT_AD_SPACE
                , "request_ad_success", platform, config.getAdType(), config.getTitle(), lastRequestTime
                , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, 0L, null, null, config.getPlatformName(), config.getTag());
    }

    /**
     * 上报广告请求失败事件
     * @param config 广告配置
     * @param platform 平台标识
     * @param code 错误码
     * @param message 错误信息
     */
    public void reportRequestFailed(AdSlotConfig config, String platform, String code, String message) {
        sendRequestFailedEvent(config, platform, code, message);
    }

    private void sendRequestFailedEvent(AdSlotConfig config, String platform, String code, String message) {
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "request_ad_failed", "request_ad_failed"
                , platform, config.getAdType(), config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, code, message, null, null
                , null, 0, 0L, 0L, null, null
                , config.getPlatformName(), config.getTag());

        if (reportEnabled) {
            if (outsideEnabled) {
                AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_VIEW, STAT_AD_SPACE
                        , "request_ad_failed", platform, config.getAdType(), config.getTitle(), lastRequestTime
                        , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                        , config.getCallbackSlot(), sequence, code, message, null, null, null
                        , 0, 0L, null, null, config.getPlatformName(), config.getTag());
            } else {
                TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_STATE, STAT_AD_SPACE
                        , "request_ad_failed", platform, config.getSlotId(), config.getAppId(), config.getAdType() + ""
                        , config.getTimeout() + "", config.getChannel(), null, code + "", lastRequestTime + ""
                        , String.valueOf(createTime), message, null, config.getExtra()
                        , config.getPackageName(), config.getCallbackSlot());
            }
        }

        // Removes the slot's cache entry after reporting, for load failures and playback errors
        // alike.
        AdCacheManager.getInstance().removeCache(config);
    }

    /**
     * 上报广告缓存完成事件
     * @param config 广告配置
     * @param platform 平台标识
     */
    public void reportFinishCache(AdSlotConfig config, String platform) {
        sendFinishCacheEvent(config, platform);
    }

    private void sendFinishCacheEvent(AdSlotConfig config, String platform) {
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "finish_cache", "finish_cache"
                , platform, config.getAdType(), config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel(),
                config.getCallbackSlot(), sequence, null, null, null, null
                , null, 0, 0L, 0L, null, null
                , config.getPlatformName(), config.getTag());

        // Ignores reportEnabled; outsideEnabled alone picks the sink for the second report.
        if (outsideEnabled) {
            AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_STATE, STAT_AD_SPACE
                    , "finish_cache", platform, config.getAdType(), config.getTitle(), lastRequestTime
                    , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                    , config.getCallbackSlot(), sequence, null, null, null, null, null, 0
                    , 0L, null, null, config.getPlatformName(), config.getTag());
        } else {
            TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_STATE, STAT_AD_SPACE
                    , "finish_cache", platform, config.getSlotId(), config.getAppId(), config.getAdType() + ""
                    , config.getTimeout() + "", config.getChannel(), null, null, lastRequestTime + ""
                    , String.valueOf(createTime), null, null, config.getExtra(), config.getPackageName()
                    , config.getCallbackSlot());
        }
    }

    /**
     * 上报广告开始缓存事件
     * @param config 广告配置
     * @param platform 平台标识
     */
    public void reportToCache(AdSlotConfig config, String platform) {
        sendToCacheEvent(config, platform);
    }

    private void sendToCacheEvent(AdSlotConfig config, String platform) {
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "to_cache", "to_cache"
                , platform, config.getAdType(), config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, null
                , null, 0, 0L, 0L, null, null
                , config.getPlatformName(), config.getTag());

        // to_cache always goes to TaskStatistics, whatever the flags hold.
        TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_STATE, STAT_AD_SPACE
                , "to_cache", platform, config.getSlotId(), config.getAppId(), config.getAdType() + ""
                , config.getTimeout() + "", config.getChannel(), null, null
                , lastRequestTime + "", String.valueOf(createTime), null, null, config.getExtra(), config.getPackageName()
                , config.getCallbackSlot());
    }

    /**
     * 上报广告点击事件
     * @param config 广告配置
     */
    public void reportClick(AdSlotConfig config, String platform, Object code, Object message, int type) {
        sendClickEvent(config, platform, code, message, type);
    }

    private void sendClickEvent(AdSlotConfig config, String platform, Object code, Object message, int type) {
        // type lands in the detail and outside logs; the TaskStatistics report has no argument
        // that carries it.
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "click_ad", "click_ad"
                , platform, config.getAdType(), config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, type, 0L, 0L, null, null
                , config.getPlatformName(), config.getTag());

        if (reportEnabled) {
            if (outsideEnabled) {
                AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_CLICK, STAT_AD_SPACE
                        , "click_ad", platform, config.getAdType(), config.getTitle(), lastRequestTime
                        , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                        , config.getCallbackSlot(), sequence, null, null, null, code
                        , message, type, 0L, null, null, config.getPlatformName(), config.getTag());
            } else {
                TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_CLICK, STAT_AD_SPACE
                        , "click_ad", platform, config.getSlotId(), config.getAppId(), config.getAdType() + ""
                        , config.getTimeout() + "", config.getChannel(), null, null
                        , lastRequestTime + "", String.valueOf(createTime), null, null, config.getExtra()
                        , config.getPackageName(), config.getCallbackSlot());
            }
        }
    }

    /**
     * 上报关闭广告事件
     * @param config 广告配置
     * @param platform 平台标识
     * @param code 附加参数
     * @param message 附加参数
     */
    public void reportClickClose(AdSlotConfig config, String platform, Object code, Object message) {
        sendClickCloseEvent(config, platform, code, message);
    }

    private void sendClickCloseEvent(AdSlotConfig config, String platform, Object code, Object message) {
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "click_ad_close", "click_ad_close"
                , platform, config.getAdType(), config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, 0L, 0L, null, null
                , config.getPlatformName(), config.getTag());

        // Same flag rules as the click report, with action type click and click type 0.
        if (reportEnabled) {
            if (outsideEnabled) {
                AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_CLICK, STAT_AD_SPACE
                        , "click_ad_close", platform, config.getAdType(), config.getTitle(), lastRequestTime
                        , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                        , config.getCallbackSlot(), sequence, null, null, null, code
                        , message, 0, 0L, null, null, config.getPlatformName(), config.getTag());
            } else {
                TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_CLICK, STAT_AD_SPACE
                        , "click_ad_close", platform, config.getSlotId(), config.getAppId(), config.getAdType() + ""
                        , config.getTimeout() + "", config.getChannel(), null, null
                        , lastRequestTime + "", String.valueOf(createTime), null, null, config.getExtra()
                        , config.getPackageName(), config.getCallbackSlot());
            }
        }
    }

    /**
     * 上报广告播放完成事件
     * @param config 广告配置
     * @param platform 平台标识
     * @param code 附加参数
     * @param message 附加参数
     */
    public void reportShowComplete(AdSlotConfig config, String platform, Object code, Object message) {
        sendShowCompleteEvent(config, platform, code, message);
    }

    private void sendShowCompleteEvent(AdSlotConfig config, String platform, Object code, Object message) {
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "show_ad_complete", "show_ad_complete"
                , platform, config.getAdType(), config.getTitle(), lastRequestTime, config.getTimeout(), config.getCodeId()
                , config.getPackageName(), config.getChannel(), config.getCallbackSlot()
                , sequence, null, null, null, code
                , message, 0, 0L, 0L, null, null
                , config.getPlatformName(), config.getTag());

        // Both logs are written with no flag checks.
        AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_VIEW, STAT_AD_SPACE
                , "show_ad_complete", platform, config.getAdType(), config.getTitle(), lastRequestTime
                , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, 0L, null, null, config.getPlatformName(), config.getTag());
    }

    /**
     * 上报广告展示事件，并开始缓存
     * @param config 广告配置
     * @param platform 平台标识
     * @param code 附加参数
     * @param message 附加参数
     */
    public void reportShowAd(AdSlotConfig config, String platform, Object code, Object message) {
        sendShowAdEvent(config, platform, code, message);
    }

    private void sendShowAdEvent(AdSlotConfig config, String platform, Object code, Object message) {
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "show_ad", "show_ad"
                , platform, config.getAdType(), config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, 0L, 0L, null, null
                , config.getPlatformName(), config.getTag());

        if (reportEnabled) {
            if (outsideEnabled) {
                AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_VIEW, STAT_AD_SPACE
                        , "show_ad", platform, config.getAdType(), config.getTitle(), lastRequestTime
                        , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                        , config.getCallbackSlot(), sequence, null, null, null, code
                        , message, 0, 0L, null, null, config.getPlatformName(), config.getTag());
            } else {
                TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_VIEW, STAT_AD_SPACE
                        , "show_ad", platform, config.getSlotId(), config.getAppId(), config.getAdType() + ""
                        , config.getTimeout() + "", config.getChannel(), null, null
                        , lastRequestTime + "", String.valueOf(createTime), null, null, config.getExtra()
                        , config.getPackageName(), config.getCallbackSlot());
            }
        }

        Logger.e("激励视频开始缓存" + config.getCodeId());
        // Runs after the reports even when reportEnabled is false, so AdCacheManager hears of
        // every show reported through this method.
        AdCacheManager.getInstance().markShown(activity, config);
    }

    /**
     * 上报下载开始事件
     * @param appName 应用名称
     * @param packageName 应用包名
     * @param code 附加参数
     * @param message 附加参数
     * @param downloadTime 下载时间
     */
    public void reportDownloadActive(String appName, String packageName, Object code, Object message, long downloadTime) {
        sendDownloadActiveEvent(appName, packageName, code, message, downloadTime);
    }

    private void sendDownloadActiveEvent(String appName, String packageName, Object code, Object message, long downloadTime) {
        boolean userDefinition = AppPrefs.getUserDefinition();
        // Reads the slot at currentIndex, so download events must arrive while the index still
        // points at the slot that was shown. The platform is fixed to PLATFORM_CHUANSHANJIA
        // whatever the slot's source.
        AdSlotConfig config = ads.get(currentIndex);

        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "download_active", "download_active"
                , PLATFORM_CHUANSHANJIA, config.getAdType(), config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, downloadTime, 0L
                , packageName, appName, config.getPlatformName(), config.getTag());

        if (outsideEnabled) {
            AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_CLICK, STAT_AD_SPACE
                    , "download_active", PLATFORM_CHUANSHANJIA, config.getAdType(), config.getTitle(), lastRequestTime
                    , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                    , config.getCallbackSlot(), sequence, null, null, null, code
                    , message, 0, downloadTime, packageName, appName, config.getPlatformName(), config.getTag());
        } else {
            // TaskStatistics gets the event name to_download, with requestId in the position where
            // other reports send lastRequestTime.
            TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_STATE, STAT_AD_SPACE
                            , "to_download", PLATFORM_CHUANSHANJIA, config.getSlotId(), config.getAppId(), config.getAdType() + ""
                            , config.getTimeout() + "", config.getChannel(), null, null
                            , requestId, String.valueOf(createTime), null, null, config.getExtra()
                            , config.getPackageName(), config.getCallbackSlot());
        }
    }

    /**
     * 上报下载完成事件
     * @param appName 应用名称
     * @param packageName 应用包名
     * @param success 是否成功
     * @param code 附加参数
     * @param message 附加参数
     * @param downloadTime 下载时间
     */
    public void reportDownloadResult(String appName, String packageName, boolean success, Object code, Object message, long downloadTime) {
        sendDownloadResultEvent(appName, packageName, success, code, message, downloadTime);
    }

    private void sendDownloadResultEvent(String appName, String packageName, boolean success, Object code, Object message, long downloadTime) {
        AdSlotConfig config = ads.get(currentIndex);

        // success picks the event name: download_finished or download_failed. TaskStatistics gets
        // finish_download with 1 or 0.
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , success ? "download_finished" : "download_failed", success ? "download_finished" : "download_failed"
                , PLATFORM_CHUANSHANJIA, config.getAdType(), config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, downloadTime, 0L, packageName, appName
                , config.getPlatformName(), config.getTag());

        if (outsideEnabled) {
            AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_CLICK, STAT_AD_SPACE
                    , success ? "download_finished" : "download_failed", PLATFORM_CHUANSHANJIA, config.getAdType(), config.getTitle(), lastRequestTime
                    , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                    , config.getCallbackSlot(), sequence, null, null, null, code
                    , message, 0, downloadTime, packageName, appName, config.getPlatformName(), config.getTag());
        } else {
            TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_STATE, STAT_AD_SPACE
                    , "finish_download", PLATFORM_CHUANSHANJIA, config.getSlotId(), config.getAppId(), config.getAdType() + ""
                    , config.getTimeout() + "", config.getChannel(), null, success ? "1" : "0"
                    , requestId, String.valueOf(createTime), null, null, config.getExtra()
                    , config.getPackageName(), config.getCallbackSlot());
        }

        // A failed download shows a long toast using the application context, unless
        // AppPrefs.getUserDefinition() returns true.
        if (!success && !AppPrefs.getUserDefinition()) {
            Toast.makeText(AppContextHolder.getInstance().getContext()
                    , (appName + "下载失败 请留意手机权限设置")
                    , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 上报安装完成事件
     * @param appName 应用名称
     * @param packageName 应用包名
     * @param code 附加参数
     * @param message 附加参数
     */
    public void reportInstall(String appName, String packageName, Object code, Object message) {
        sendInstallEvent(appName, packageName, code, message);
    }

    private void sendInstallEvent(String appName, String packageName, Object code, Object message) {
        AdSlotConfig config = ads.get(currentIndex);

        // Event name install with sub-name installed. TaskStatistics gets finish_install with
        // result 1 and requestId.
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "install", "installed", PLATFORM_CHUANSHANJIA, config.getAdType()
                , config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, 0L, 0L, appName, packageName
                , config.getPlatformName(), config.getTag());

        if (outsideEnabled) {
            AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_CLICK, STAT_AD_SPACE
                    , "installed", PLATFORM_CHUANSHANJIA, config.getAdType(), config.getTitle(), lastRequestTime
                    , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                    , config.getCallbackSlot(), sequence, null, null, null, code
                    , message, 0, 0L, appName, packageName, config.getPlatformName(), config.getTag());
        } else {
            TaskStatistics.getInstance().logAdSpaceEvent(STAT_ACTION_TYPE_STATE, STAT_AD_SPACE
                    , "finish_install", PLATFORM_CHUANSHANJIA, config.getSlotId(), config.getAppId(), config.getAdType() + ""
                    , config.getTimeout() + "", config.getChannel(), null, "1"
                    , requestId, String.valueOf(createTime), null, null, config.getExtra()
                    , config.getPackageName(), config.getCallbackSlot());
        }
    }

    /**
     * 上报下载暂停事件
     * @param appName 应用名称
     * @param packageName 应用包名
     * @param downloadTime 下载时间
     * @param totalTime 未上报的时间参数
     * @param code 附加参数
     * @param message 附加参数
     */
    public void reportDownloadPaused(String appName, String packageName, long downloadTime, long totalTime, Object code, Object message) {
        sendDownloadPausedEvent(appName, packageName, downloadTime, totalTime, code, message);
    }

    private void sendDownloadPausedEvent(String appName, String packageName, long downloadTime, long totalTime, Object code, Object message) {
        AdSlotConfig config = ads.get(currentIndex);

        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "download_paused", "download_paused", PLATFORM_CHUANSHANJIA, config.getAdType()
                , config.getTitle(), lastRequestTime, config.getTimeout()
                , config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, downloadTime, 0L, appName, packageName
                , config.getPlatformName(), config.getTag());

        // The click-type outside log is written whatever the flags hold; there is no
        // TaskStatistics report for pauses.
        AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_CLICK, STAT_AD_SPACE
                , "download_paused", PLATFORM_CHUANSHANJIA, config.getAdType(), config.getTitle(), lastRequestTime
                , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, downloadTime, appName, packageName, config.getPlatformName(), config.getTag());
    }

    /**
     * 上报跳过广告事件
     * @param config 广告配置
     */
    public void reportSkip(AdSlotConfig config, String platform, Object code, Object message) {
        sendSkipEvent(config, platform, code, message);
    }

    private void sendSkipEvent(AdSlotConfig config, String platform, Object code, Object message) {
        // Both logs are written whatever the flags hold; the skip callbacks set the skipped field
        // themselves.
        AdStatistics.getInstance().logAdDetail(STAT_EVENT, STAT_MODULE_AD
                , "click_ad_skip", "click_ad_skip", platform, config.getAdType(), config.getTitle(), lastRequestTime
                , config.getTimeout(), config.getCodeId(), config.getPackageName()
                , config.getChannel(), config.getCallbackSlot(), sequence, null, null
                , null, code, message, 0, 0L, 0L
                , null, null, config.getPlatformName(), config.getTag());

        AdStatistics.getInstance().logAdEvent(STAT_ACTION_TYPE_CLICK, STAT_AD_SPACE
                , "click_ad_skip", platform, config.getAdType(), config.getTitle(), lastRequestTime
                , config.getTimeout(), config.getCodeId(), config.getPackageName(), config.getChannel()
                , config.getCallbackSlot(), sequence, null, null, null, code
                , message, 0, 0L, null, null, config.getPlatformName(), config.getTag());
    }

    /**
     * Fixed event, module, ad-space and action-type names used as the leading arguments of the
     * report calls.
     */
    private static final String STAT_EVENT = "ad_event";
    private static final String STAT_MODULE_AD = "Advertisement";
    private static final String STAT_AD_SPACE = "outside_ad";
    private static final String STAT_ACTION_TYPE_VIEW = "view";
    private static final String STAT_ACTION_TYPE_CLICK = "click";
    private static final String STAT_ACTION_TYPE_STATE = "state";

    /**
     * Sent with most reports. It starts at 1, grows by one for each slot that fails or errors, and
     * nothing in this class resets it.
     */
    private int sequence = 1;
}
