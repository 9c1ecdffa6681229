/*
 * Loads one feed or banner ad into a host ViewGroup by walking a list of slot configs as a
 * waterfall, asking a different ad SDK for each config, and reports request, success, show, click
 * and failure events to the app's statistics. loadAd copies the configs, shows a style-specific
 * loading layout and calls loadNextAd, which dispatches the head of adList by its ad source. The
 * SDK callbacks then bind the result into a layout chosen by adStyle and place it through
 * attachAdView. Failure paths remove the head and call loadNextAd again, so callbacks that read
 * adList.get(0) take it as the config being served. showPending is armed at each request and
 * cleared by the first show report, clickPending is set by clicks and consumed in onResume, and
 * hosts call create, optionally setOutsideAd, setVariant or setConfig, then loadAd, forwarding
 * onResume and destroy.
 */
package ad.feed.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import ad.core.AdCacheManager;
import app.statistics.AdStatistics;
import app.statistics.TaskStatistics;
import app.store.AppContextHolder;
import app.store.DisplayUtil;
import app.store.ToastUtil;
import ad.core2.AdRequest;
import ad.callback.AdConstants;
import ad.callback.AdLoader;
import ad.callback.NativeAd;
import com.sdk.ad.house.loader.HomeAdLoader;
import app.ads.AdSdkInitializer;
import app.ad.model.AdCacheInfo;
import app.ad.model.AdSlotConfig;
import ad.fullscreen.VideoOptionFactory;
import app.util.log.Logger;

import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTAdDislike;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.bytedance.msdk.api.nativeAd.TTViewBinder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxSize;
import com.lechuan.midunovel.view.FoxStreamerView;
import com.lechuan.midunovel.view.holder.FoxInfoAd;
import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxNativeInfoHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.ralrevio.ad.R;
import com.ralrevio.ad.base.widget.LoadingView;
import com.ralrevio.ad.bean.CacheStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Instances are made only through create, since the constructor is private. The public static
 * dispatch, get and set helpers near the end forward to private members and fields, and the
 * anonymous SDK listeners inside this class call through them. Every callback works against the
 * same instance fields, so a second loadAd on the same manager replaces the container, listener,
 * style and config list seen by any callback still pending from the first load.
 */
public class FeedAdManager {
    /**
     * Style codes chosen by the caller of loadAd. They select the loading layout, the width margin
     * sent to each SDK, the recommend layout, the binding branch and the attach strategy.
     * STYLE_120 routes placement through the AdCacheManager pool, STYLE_113 reuses the shell from
     * showFiveStyleLoading, and 104, 110 and 112 wrap ads in a recommend layout.
     */
    public static final int STYLE_100 = 100;
    public static final int STYLE_1 = 1;
    public static final int STYLE_0 = 0;
    public static final int STYLE_101 = 101;
    public static final int STYLE_102 = 102;
    public static final int STYLE_103 = 103;
    public static final int STYLE_104 = 104;
    public static final int STYLE_120 = 120;
    public static final int STYLE_105 = 105;
    public static final int STYLE_106 = 106;
    public static final int STYLE_107 = 107;
    public static final int STYLE_108 = 108;
    public static final int STYLE_109 = 109;
    public static final int STYLE_110 = 110;
    public static final int STYLE_112 = 112;
    public static final int STYLE_111 = 111;
    public static final int STYLE_113 = 113;
    public static final int STYLE_114 = 114;
    /**
     * Source names logged with each statistics event. onResume maps getAdSource to them:
     * POLYMERIZATION to new_chuanshanjia, KS to kuaishou, GDT to guangdiantong, HOME to home,
     * MANIS to chuanshanjia and TUI_A to tuia.
     */
    public static final String SOURCE_CHUANSHANJIA = "chuanshanjia";
    public static final String SOURCE_GUANGDIANTONG = "guangdiantong";
    public static final String SOURCE_HOME = "home";
    public static final String SOURCE_TUIA = "tuia";
    public static final String SOURCE_KUAISHOU = "kuaishou";
    public static final String SOURCE_NEW_CHUANSHANJIA = "new_chuanshanjia";
    /**
     * Compared against getRenderType to choose a self-drawn native load or an SDK-rendered express
     * load; a render type matching neither is treated as native.
     */
    public static final String AD_TYPE_NATIVE = "NATIVE_AD";
    public static final String AD_TYPE_EXPRESS = "EXPRESS_AD";
    /**
     * Holds the direct-SDK express ad when the config has enabled set. The manager then starts
     * rendering it but leaves placing its view to the caller, who reads it from this field after
     * onAdViewReady(null).
     */
    public TTNativeExpressAd expressAd;
    private String logTag = "FeedBannerAd";
    private Activity activity;
    /**
     * Host container, assigned by loadAd. Loading layouts, recommend shells and ad views are added
     * to it, and it is cleared on success and when the last config fails.
     */
    private ViewGroup container;
    /**
     * Direct-SDK loader built once in the constructor from the shared SDK manager and this
     * activity; the interstitial path builds its own loader instead.
     */
    private TTAdNative adNative;
    /**
     * Private copy of the caller's configs. loadAd clears and refills it, failure paths remove
     * index 0, and an empty list makes loadNextAd end the waterfall with onAdFailed.
     */
    private List<AdSlotConfig> adList;
    private int adStyle;
    private AdListener adListener;
    /**
     * Attempt ordinal reported with each event. It starts at 1 and reportLoadFailed adds one each
     * time it drops a config, so configs after the first such failure are logged as 2, 3 and so
     * on.
     */
    private int sequenceNumber = 1;
    /**
     * Construction time in milliseconds, logged as a string in each ad-space event so the events
     * of one manager can be grouped.
     */
    private long createdTime;
    /**
     * Set to the current time by each SDK entry method just before it reports the request, and
     * repeated in every later event of that attempt.
     */
    private long requestStartTime;
    /**
     * Stamped when a result arrives on the mediation and direct express paths; readable through
     * getRenderStartTime.
     */
    private long renderStartTime;
    /**
     * Armed true by each SDK entry method. reportAdShow logs only while it is true and then clears
     * it, so repeated exposure callbacks for one request produce a single show event.
     */
    private boolean showPending;
    /**
     * Set by native ad clicks. onResume logs an extra set of events for the head config when it
     * finds this set, then clears it, so those events mark the return to this screen after a
     * click.
     */
    private boolean clickPending;
    /**
     * Chooses the sink of request, show, click and failure events: true logs through
     * AdStatistics.logAdEvent, false through TaskStatistics.logAdSpaceEvent.
     */
    private boolean outsideAd;
    /**
     * Set by setVariant and read by bindSimpleNativeInteraction for styles 101, 102, 108 and 109.
     */
    private int variant;
    private boolean autoRefreshEnabled;
    private boolean isPreloaded;
    private String placementTag;
    /**
     * GDT unified ad data stored by the unified loader; destroy and onResume forward to it when it
     * is present.
     */
    private NativeUnifiedADData nativeAdData;
    private boolean adClickedFlag;
    private int maxRetryCount;
    private int refreshIntervalSec;
    /**
     * Spinner inside the current loading layout; success paths stop it before clearing the
     * container. It keeps its last value between loads.
     */
    private LoadingView loadingView;
    /**
     * Style 113 shell inflated by showFiveStyleLoading. attachAdView fills its fl_conten for style
     * 113 and needs it to be set beforehand.
     */
    private View extraView;
    /**
     * Count of configs dropped after a failure, returned by getFailureCount.
     */
    private int failureCount;
    /**
     * Mediation banner of the current attempt, kept in a field because its listener callbacks read
     * the filling network's ids back from it at callback time.
     */
    private TTBannerViewAd bannerAd;
    /**
     * Registered by loadNextAd when the mediation SDK has no config yet. When the config arrives
     * it loads adList's head through the mediation path, so the head must still be the
     * POLYMERIZATION config at that moment.
     */
    private TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            startConfigLoad(FeedAdManager.this, adList.get(0));
        }
    };

    /**
     * Builds the direct-SDK loader and stamps createdTime; adList starts empty, so nothing loads
     * until loadAd.
     */
    private FeedAdManager(Activity activity) {
        this.activity = activity;
        adNative = AdSdkInitializer.getAdManager().createAdNative(activity);
        adList = new ArrayList<>();
        createdTime = System.currentTimeMillis();
    }

    /**
     * Factory for a fresh manager bound to one activity; every inflation, Glide call and SDK
     * loader in this class uses that activity.
     */
    public static FeedAdManager create(Activity activity) {
        return new FeedAdManager(activity);
    }

    @SuppressLint("ResourceType")
    private void showLoadingView() {
        View loadingLayout = null;
        Logger.e("广告loading");

        switch (adStyle) {
            case STYLE_110:
            case STYLE_112:
                loadingLayout = LayoutInflater.from(activity).inflate(R.layout.ad_loading_layout_two, container, false);
                loadingView = loadingLayout.findViewById(R.id.loading_view);
                loadingView.setLoadText("福利正在路上~");
                loadingView.setLoadTextColor("#ffffff");
                loadingView.setLoadingImgResouce(R.drawable.loadind_white);
                loadingView.start();
                container.addView(loadingLayout);

                break;
            // The plain loading layout serves most recommend-free styles; its text colour and
            // image are set in code, not taken from the layout.
            case STYLE_103:
            case STYLE_100:
            case STYLE_101:
            case STYLE_105:
            case STYLE_102:
            case STYLE_108:
            case STYLE_109:
            case STYLE_111:

                loadingLayout = LayoutInflater.from(activity).inflate(R.layout.ad_loading_layout, container, false);
                loadingView = loadingLayout.findViewById(R.id.loading_view);
                loadingView.setLoadText("福利正在路上~");
                loadingView.setLoadTextColor("#ffffff");
                loadingView.setLoadingImgResouce(R.drawable.loadind_white);
                loadingView.start();
                container.addView(loadingLayout);

                break;
            case STYLE_104:
            case STYLE_120:
                loadingLayout = LayoutInflater.from(activity).inflate(R.layout.ad_loading_layout_newsign, container, false);
                loadingView = loadingLayout.findViewById(R.id.loading_view);
                loadingView.setLoadText("福利正在路上~");
                loadingView.start();
                container.removeAllViews();
                container.addView(loadingLayout);
                // For configs in the cache pool the container is forced visible, whatever
                // visibility it had, so the loading layout can be seen.
                if (AdCacheManager.getInstance().isInCachePool(adList.get(0))) {
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // Style 120 skips the timed removal, so its loading layout stays until an ad or the cache
        // path replaces the container's children.
        if (adStyle == STYLE_120) {
            return;
        }
        // Effectively-final copy needed by the anonymous Runnable. It is null for styles without a
        // loading layout, which makes the Runnable do nothing.
        View finalLoadingLayout = loadingLayout;
        // Removes the loading layout if no ad replaced it within five seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (container != null && finalLoadingLayout != null) {
                    // The layout is removed only while it is still a child, so if an ad already
                    // cleared the container nothing happens. new Handler() binds to the calling
                    // thread's Looper, so this method has to run on a Looper thread such as the
                    // main thread.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        if (container.getChildAt(i) == finalLoadingLayout) {
                            container.removeView(finalLoadingLayout);
                        }
                    }
                }
            }
        }, 5000);
    }

    @SuppressLint("ResourceType")
    private void showFiveStyleLoading() {
        if (adStyle == STYLE_113) {
            extraView = LayoutInflater.from(activity).inflate(R.layout.custom_default_five, container, false);
            loadingView = extraView.findViewById(R.id.loading_view);
            loadingView.setLoadText("福利正在路上~");
            loadingView.setLoadTextColor("#ffffff");
            loadingView.setLoadingImgResouce(R.drawable.loadind_white);
            loadingView.start();
            container.addView(extraView);
        }

    }

    private void loadNextAd() {
        // adList is a waterfall: index 0 is the config in flight, and failure paths remove it
        // before calling back here. An empty list ends the chain and tells the listener.
        if (adList.size() == 0) {
            if (adListener != null) {
                adListener.onAdFailed(AdConstants.AdCodes.INVALID_ID, AdConstants.AdMessages.NO_DATA_MESSAGE);
            }
            return;
        }
        // The config is not removed here; it stays at index 0 until a failure path drops it, which
        // is why callbacks can read adList.get(0) as the config being served.
        AdSlotConfig config = adList.get(0);
        if (config != null) {
            // getAdSource picks the SDK. An unknown value loads nothing and does not move to the
            // next config, so the waterfall stops here. A null name throws, since a switch on a
            // String calls hashCode.
            switch (config.getAdSource()) {
                case "POLYMERIZATION":
                    // When the mediation config is already present the ad loads at once; otherwise
                    // configCallback calls loadMediationAd later with whatever config is at the
                    // head then.
                    if (TTMediationAdSdk.configLoadSuccess()) {
                        Logger.e("load ad 当前config配置存在，直接加载广告");
                        loadMediationAd(config);
                    } else {
                        Logger.e("load ad 当前config配置不存在，正在请求config配置....");
                        TTMediationAdSdk.registerConfigCallback(configCallback);
                    }
                    break;
                case "KS":
                    loadKuaishouAd(config);
                    break;
                case "GDT":
                    loadGdtAd(config);
                    break;
                case "HOME":
                    loadHomeAd(config);
                    break;
                case "MANIS":
                    loadChuanshanjiaAd(config);
                    break;
                case "TUI_A":
                    loadTuiaAd(config);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stamps the request time, logs the request and arms showPending before routing, so the
     * sub-loaders loadNativeAd, loadBannerExpressAd, loadFeedAd, loadInfoStreamExpress and
     * loadInteractionAd do not repeat these steps.
     */
    private void loadChuanshanjiaAd(AdSlotConfig config) {
        requestStartTime = System.currentTimeMillis();
        reportRequest(SOURCE_CHUANSHANJIA, config);
        showPending = true;
        // Routing is by platform name, then render type. An unknown render type falls back to the
        // native form. A platform name matching none of the three branches is logged as requested
        // but loads nothing, so the waterfall stalls.
        if ("NATIVE_BANNER".equals(config.getChannel())) {
            if (AD_TYPE_NATIVE.equals(config.getRenderType())) {
                loadNativeAd(config, SOURCE_CHUANSHANJIA);
            } else if (AD_TYPE_EXPRESS.equals(config.getRenderType())) {
                loadBannerExpressAd(config);
            } else {
                loadNativeAd(config, SOURCE_CHUANSHANJIA);
            }
        } else if ("INFORMATION_STEAM".equals(config.getChannel())) {
            if (AD_TYPE_NATIVE.equals(config.getRenderType())) {
                loadFeedAd(config);
            } else if (AD_TYPE_EXPRESS.equals(config.getRenderType())) {
                loadInfoStreamExpress(config);
            } else {
                loadFeedAd(config);
            }
        } else if ("EXPRESS_INTERSTITIAL_AD".equalsIgnoreCase(config.getChannel())) {
            // Unlike the other two channel checks, this one ignores case.
            loadInteractionAd(config);
        }
    }

    /**
     * Same preamble as loadChuanshanjiaAd but logged as new_chuanshanjia. configCallback also
     * re-enters here, so requestStartTime is stamped again once the mediation config arrives.
     */
    private void loadMediationAd(AdSlotConfig config) {
        requestStartTime = System.currentTimeMillis();
        reportRequest(SOURCE_NEW_CHUANSHANJIA, config);
        showPending = true;

        // For NATIVE_BANNER, express goes through the mediation banner view; every other render
        // type loads a native ad.
        if ("NATIVE_BANNER".equals(config.getChannel())) {
            if (AD_TYPE_NATIVE.equals(config.getRenderType())) {
                loadNativeAd(config, SOURCE_NEW_CHUANSHANJIA);
            } else if (AD_TYPE_EXPRESS.equals(config.getRenderType())) {
                loadBannerViewAd(config);
            } else {
                loadNativeAd(config, SOURCE_NEW_CHUANSHANJIA);
            }
        } else if ("INFORMATION_STEAM".equals(config.getChannel())) {
            if (AD_TYPE_NATIVE.equals(config.getRenderType())) {
                // The second argument becomes setAdStyleType: 2 for the native form, 1 for
                // express, and unknown render types get 2.
                loadTtUnifiedAd(config, 2);
            } else if (AD_TYPE_EXPRESS.equals(config.getRenderType())) {
                loadTtUnifiedAd(config, 1);
            } else {
                loadTtUnifiedAd(config, 2);
            }
        }
    }

    /**
     * Computes a width in dp from the screen width minus a per-style margin, requests one ad from
     * the mediation SDK, and either renders it as express or builds a native view from its image
     * mode. For example, if the screen is 1080 px wide and px2dp yields 360, STYLE_100 asks for
     * 336 and STYLE_112 for 254.
     */
    private void loadTtUnifiedAd(AdSlotConfig config, int templateMode) {
        int[] displayMetrics = DisplayUtil.getScreenSize(activity);
        int width = displayMetrics[0];

        int adWidth = DisplayUtil.px2dp(activity, width);

        switch (adStyle) {
            case STYLE_100:
            case STYLE_103:
                adWidth = adWidth - 24;
                break;
            case STYLE_104:
            case STYLE_106:
            case STYLE_107:
                adWidth = adWidth - 118;
                break;
            case STYLE_101:
            case STYLE_102:
            case STYLE_105:
                adWidth = adWidth - 60;
                break;
            case STYLE_108:
            case STYLE_109:
                adWidth = adWidth - 50;
                break;
            case STYLE_110:
            case STYLE_111:
                adWidth = adWidth - 76;
                break;
            case STYLE_112:
                adWidth = adWidth - 106;
                break;
            case STYLE_114: {
                // The side margin comes from the dp_48 resource converted back to dp and doubled;
                // if it resolves to 48 dp, a 360 dp screen gives 360 - 96 = 264.
                adWidth = adWidth - DisplayUtil.px2dp(activity, activity.getResources().getDimension(R.dimen.dp_48)) * 2;
                break;
            }
            case STYLE_113:
                adWidth = adWidth - 106;
                break;
            default:
                // Styles without a margin rule use getImageWidth from the config as the width as
                // it stands.
                adWidth = config.getImageWidth();
                break;
        }

        Logger.e("穿山甲广告请求开始" + config.getCodeId());

        TTUnifiedNativeAd unifiedNativeAd = new TTUnifiedNativeAd(activity, config.getCodeId());
        TTVideoOption videoOption = VideoOptionFactory.create();
        AdmobNativeAdOptions admobNativeAdOptions = new AdmobNativeAdOptions();
        admobNativeAdOptions.setAdChoicesPlacement(1).setRequestMultipleImages(true).setReturnUrlsForImageAssets(true);
        // Only the width is fixed in this slot; the height is passed as 0, and exactly one ad is
        // requested.
        com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setAdmobNativeAdOptions(admobNativeAdOptions)
                .setAdStyleType(templateMode)
                .setImageAdSize(adWidth, 0)
                .setAdCount(1)
                .build();

        unifiedNativeAd.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<com.bytedance.msdk.api.nativeAd.TTNativeAd> ads) {
                // An empty or null result returns without reporting a failure, so the waterfall
                // neither advances nor tells the listener.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                com.bytedance.msdk.api.nativeAd.TTNativeAd ad = ads.get(0);
                if (ad != null) {
                    // The filling network's platform id and rit id are copied into the config so
                    // the success event logged next names the network behind the mediation.
                    config.setPlatformCode(String.valueOf(ad.getAdNetworkPlatformId()));
                    config.setTag(ad.getAdNetworkRitId());
                }
                dispatchReportSuccess(FeedAdManager.this, config, SOURCE_NEW_CHUANSHANJIA, null);
                renderStartTime = System.currentTimeMillis();
                Logger.e("穿山甲广告请求结束" + config.getCodeId());
                // Express ads render inside the SDK and report back through the listener below;
                // the else branch builds a native layout from the image mode.
                if (ad != null && ad.isExpressAd()) {
                    ToastUtil.showIfDebug(activity, "渲染成功");
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                    // Style 120 keeps the container's children because attachAdView decides for
                    // that style whether to show in the container or only cache the view.
                    if (adStyle != STYLE_120) {
                        container.removeAllViews();
                    }

                    if (ad.hasDislike()) {

                        // Picking a dislike reason empties the container; cancelling only shows a
                        // debug toast.
                        ad.setDislikeCallback(activity, new TTDislikeCallback() {
                            @Override
                            public void onSelected(int i, String s) {
                                ToastUtil.showIfDebug(activity, "点击 " + s);
                                // Remove the ad once the user picked a dislike reason
                                container.removeAllViews();
                            }

                            @Override
                            public void onCancel() {
                                ToastUtil.showIfDebug(activity, "dislike 点击了取消");
                                getLogTag(FeedAdManager.this);
                            }

                            @Override
                            public void onRefuse() {
                            }
                        });

                    }
                    // One-element array so the anonymous listener can store the view placed in
                    // onRenderSuccess and pass it to the later show report; it is still null if
                    // exposure arrives before a placed view exists.
                    View[] expressView = new View[1];
                    ad.setTTNativeAdListener(new TTNativeExpressAdListener() {
                        @Override
                        public void onAdShow() {
                            // The show, click and render-fail callbacks read the head of adList
                            // rather than the captured config, and stamp it with the network ids
                            // before reporting.
                            AdSlotConfig headConfig = adList.get(0);
                            headConfig.setTag(ad.getAdNetworkRitId());
                            headConfig.setPlatformCode(String.valueOf(ad.getAdNetworkPlatformId()));
                            dispatchReportShow(FeedAdManager.this, SOURCE_NEW_CHUANSHANJIA, headConfig, expressView[0], null, 0, null);
                            ToastUtil.showIfDebug(activity, "模板广告show");
                        }

                        @Override
                        public void onAdClick() {
                            AdSlotConfig headConfig = adList.get(0);
                            headConfig.setTag(ad.getAdNetworkRitId());
                            headConfig.setPlatformCode(String.valueOf(ad.getAdNetworkPlatformId()));
                            dispatchReportClick(FeedAdManager.this, SOURCE_NEW_CHUANSHANJIA, headConfig, null, 0, 0, null);
                            ToastUtil.showIfDebug(activity, "模板广告被点击");
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            getLogTag(FeedAdManager.this);
                            ToastUtil.showIfDebug(activity, "模板广告渲染成功:width=" + width + ",height=" + height);
                            View adView = ad.getExpressView();

                            // Only attach a view that has no parent yet, adding it twice would throw
                            if (adView != null && adView.getParent() == null) {
                                // placeAdView returns the recommend shell for 104, 110 and 112 and
                                // null for other styles, so the show report carries either the
                                // shell or null.
                                expressView[0] = placeAdView(FeedAdManager.this, adView);
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            ToastUtil.showIfDebug(activity, "模板广告渲染失败code=" + code + ",msg=" + msg);
                            AdSlotConfig headConfig = adList.get(0);
                            headConfig.setPlatformCode(String.valueOf(ad.getAdNetworkPlatformId()));
                            headConfig.setTag(ad.getAdNetworkRitId());
                            // A render failure goes through reportLoadFailed, which drops the head
                            // and loads the next config even though the network request itself
                            // succeeded.
                            dispatchReportFailed(FeedAdManager.this, SOURCE_NEW_CHUANSHANJIA, headConfig, code, msg);

                        }
                    });

                    // Starts the render whose outcome arrives in onRenderSuccess or onRenderFail
                    // above; the express view exists only after it.
                    ad.render();
                } else {
                    // Image modes map to view builders: 2 small picture, 3 large picture, 4 group
                    // of three, 5 and 15 video, 16 vertical picture. Any other mode shows only a
                    // debug toast and leaves the container as it is.
                    if (ad.getAdImageMode() == 2) {
                        container.addView(getSmallPicView(FeedAdManager.this, ad));
                    } else if (ad.getAdImageMode() == 3) {
                        container.addView(getLargePicView(FeedAdManager.this, ad));
                    } else if (ad.getAdImageMode() == 4) {
                        container.addView(getGroupPicView(FeedAdManager.this, ad));
                    } else if (ad.getAdImageMode() == 5) {
                        container.addView(getLargeVideoView(FeedAdManager.this, ad));
                    } else if (ad.getAdImageMode() == 16) {
                        container.addView(getVerticalPicView(FeedAdManager.this, ad));
                    } else if (ad.getAdImageMode() == 15) {
                        container.addView(getLargeVideoView(FeedAdManager.this, ad));
                    } else {
                        ToastUtil.showIfDebug(activity, "图片展示样式错误");
                    }
                }
            }

            @Override
            public void onAdLoadedFial(com.bytedance.msdk.api.AdError adError) {
                ToastUtil.showIfDebug(activity, "load error : " + adError.code + ", " + adError.message);
                Logger.e("穿山甲广告请求错误");
                Logger.e("报错" + config.getCodeId() + "--" + adError.code + "--" + adError.message);
                // The failing config leaves the cache pool first, then reportLoadFailed drops it
                // and starts the next request, and only after that does the listener get
                // onAdViewReady with null.
                AdCacheManager.getInstance().removeCache(config);
                dispatchReportFailed(FeedAdManager.this, SOURCE_NEW_CHUANSHANJIA, config, adError.code, adError.message);
                adListener.onAdViewReady(null);

            }
        });
    }

    /**
     * Direct-SDK banner express request. The height is the width divided by 1.78, close to 16:9;
     * for example 336 dp gives (int) 188.76 = 188. Styles 112, 113, 114 and unknown styles pass
     * height 0, and unknown styles take getImageWidth as the width.
     */
    private void loadBannerExpressAd(AdSlotConfig config) {
        int[] displayMetrics = DisplayUtil.getScreenSize(activity);
        int adHeight = 0;
        int adWidth = DisplayUtil.px2dp(activity, displayMetrics[0]);
        switch (adStyle) {
            case STYLE_100:
            case STYLE_103: {
                adWidth = adWidth - 24;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_101:
            case STYLE_102: {
                adWidth = adWidth - 60;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_104:
            case STYLE_106:
            case STYLE_107: {
                adWidth = adWidth - 118;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_105: {
                adWidth = adWidth - 60;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_108:
            case STYLE_109: {
                adWidth = adWidth - 50;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_110: {
                adWidth = adWidth - 76;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_111: {
                adWidth = adWidth - 76;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_112:
                // Style 112 uses a 30 dp margin here, while the mediation path subtracts 106 dp
                // for the same style.
                adWidth = adWidth - 30;
                break;
            case STYLE_113:
                adWidth = adWidth - 106;
                break;
            case STYLE_114: {
                adWidth = adWidth - DisplayUtil.px2dp(activity, activity.getResources().getDimension(R.dimen.dp_48)) * 2;
                break;
            }
            default:
                adWidth = config.getImageWidth();
                break;
        }
        // The accepted image size of 640 by 320 px is the same for every style; only the express
        // view size varies.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.showIfDebug(activity, "load error : " + code + ", " + message);
                dispatchReportFailed(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends here with no failure report and no advance.
                if (ads != null && ads.size() != 0) {
                    dispatchReportSuccess(FeedAdManager.this, config, SOURCE_CHUANSHANJIA, ads.get(0).getInteractionType());
                    TTNativeExpressAd mTTAd = ads.get(0);
                    // The interaction listener is attached before render so onRenderSuccess, which
                    // places the view, is not missed.
                    dispatchBindExpressAd(FeedAdManager.this, config, mTTAd);
                    mTTAd.render();
                }
            }
        });
    }

    /**
     * Native feed ad drawn into a recommend layout. requestStartTime and the request event are set
     * by loadChuanshanjiaAd before this runs.
     */
    private void loadFeedAd(AdSlotConfig config) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(315, 207)
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // This path logs its failure straight to TaskStatistics instead of calling
                // reportLoadFailed, so no AdStatistics failure event is written and sequenceNumber
                // is not advanced.
                TaskStatistics.getInstance().logAdSpaceEvent("state", "outside_ad", "request_ad_failed", SOURCE_CHUANSHANJIA,
                        config.getAdSpaceId(), config.getAdSpaceName(), "" + config.getAdType(), "" + config.getAppId(),
                        config.getPlatformName(), null, "" + code, "" + requestStartTime, String.valueOf(createdTime), null,
                        null, config.getReportExtra(), config.getChannel(), config.getTitle());
                // The container is cleared only when this is the last config (size 0 or 1); with
                // more configs left, the loading layout stays for the next attempt.
                if (container != null && adList.size() < 2) {
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                    container.removeAllViews();
                }
                if (adList.size() > 0) {
                    adList.remove(0);
                    // The head is removed before the next load so loadNextAd picks the following
                    // config; incrementFailureCount runs after that load has already started.
                    triggerLoadNextAd(FeedAdManager.this);
                    incrementFailureCount(FeedAdManager.this);
                }
                ToastUtil.showIfDebug(activity, "load error : " + code + ", " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                TTNativeAd ad = list.get(0);
                if (ad == null) {
                    return;
                }
                dispatchReportSuccess(FeedAdManager.this, config, SOURCE_CHUANSHANJIA, ad.getInteractionType());
                // getRecommendView yields a layout only for styles 104, 110, 112 and 120. For other
                // styles the load counts as a success but nothing is shown.
                View recommendView = getRecommendView(FeedAdManager.this);
                if (recommendView == null) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.stop();
                }
                container.removeAllViews();
                container.addView(recommendView);
                // Interaction binding runs before media binding. Image mode 5 is treated as video
                // and gets the SDK's ad view; any other mode gets its first image.
                dispatchSimpleNativeBind(FeedAdManager.this, config, ad, recommendView);
                if (ad.getImageMode() == 5) {
                    dispatchBindContainer(FeedAdManager.this, ad, recommendView);
                } else {
                    dispatchBindImage(FeedAdManager.this, ad, recommendView);
                }
            }
        });
    }

    /**
     * In-house ad path. Success is reported before the list is checked, so an empty list counts as
     * a successful request that shows nothing.
     */
    private void loadHomeAd(AdSlotConfig config) {
        requestStartTime = System.currentTimeMillis();
        reportRequest(SOURCE_HOME, config);
        showPending = true;
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setSlotId(config.getCodeId())
                .setContext(activity)
                .build();
        HomeAdLoader feedLoader = new HomeAdLoader(activity);
        feedLoader.loadFeedAds(adRequest, new AdLoader.FeedLoadCallback() {
            @Override
            public void onFeedLoaded(List<NativeAd> ad) {
                dispatchReportSuccess(FeedAdManager.this, config, SOURCE_HOME, null);
                if (ad.isEmpty()) {
                    return;
                }
                NativeAd nativeAd = ad.get(0);
                if (nativeAd == null) {
                    return;
                }
                // Styles without a recommend layout get null here and stop, leaving the container
                // as it was.
                View recommendView = getRecommendView(FeedAdManager.this);
                if (recommendView == null) {
                    return;
                }
                container.removeAllViews();
                container.addView(recommendView);
                dispatchBindHomeAd(FeedAdManager.this, config, recommendView, nativeAd);
            }

            @Override
            public void onError(int code, String msg) {
                // Errors go through reportLoadFailed and advance the waterfall.
                dispatchReportFailed(FeedAdManager.this, SOURCE_HOME, config, code, msg);
            }
        });
    }

    /**
     * The code id is parsed as a long, so a non-numeric id throws NumberFormatException before any
     * request is made. Results go to FeedAdLoadListener, which receives this manager and the
     * config.
     */
    private void loadKuaishouAd(AdSlotConfig config) {
        requestStartTime = System.currentTimeMillis();
        reportRequest(SOURCE_KUAISHOU, config);
        showPending = true;
        KsScene scene = new KsScene.Builder(Long.parseLong(config.getCodeId())).adNum(1).build();
        KsAdSDK.getLoadManager().loadFeedAd(scene, new FeedAdLoadListener(this, config));
    }


    /**
     * INFORMATION_STEAM loads an info ad; NATIVE_BANNER and any other channel load the streamer
     * view.
     */
    private void loadTuiaAd(AdSlotConfig config) {
        requestStartTime = System.currentTimeMillis();
        reportRequest(SOURCE_TUIA, config);
        showPending = true;
        if ("NATIVE_BANNER".equals(config.getChannel())) {
            loadFoxStreamer(config);
        } else if ("INFORMATION_STEAM".equals(config.getChannel())) {
            loadFoxInfo(config);
        } else {
            loadFoxStreamer(config);
        }

    }


    /**
     * GDT unified native request for one ad. On load the first item is stored in nativeAdData so
     * destroy and onResume can reach it; on no fill the head is dropped and the next config loads,
     * without a failure event.
     */
    private void loadGdtUnifiedAd(AdSlotConfig config) {
        NativeADUnifiedListener adListener = new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                setNativeAdData(FeedAdManager.this, list.get(0));
                if (getNativeAdData(FeedAdManager.this) == null) {
                    return;
                }
                getAdStyle(FeedAdManager.this);
            }

            @Override
            public void onNoAD(AdError adError) {
                if (container != null && adList.size() < 2) {
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                    container.removeAllViews();
                }

                if (adList.size() > 0) {
                    adList.remove(0);
                    triggerLoadNextAd(FeedAdManager.this);
                }

            }
        };
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activity, "YOUR_GDT_APP_ID", config.getCodeId(), adListener);
        // getVideoOption returns null, so resolveAutoPlayPolicy yields 1 here.
        nativeUnifiedAD.setVideoPlayPolicy(resolveAutoPlayPolicy(activity));
        nativeUnifiedAD.setVideoADContainerRender(1);
        nativeUnifiedAD.loadData(1);


    }

    /**
     * Fills the GDT native layout by style, collects the clickable views, wires the event listener
     * and binds the ad, then hands off to media or image binding by pattern type. Styles without a
     * case register no clickable views.
     */
    private void bindGdtView(NativeUnifiedADData nativeAdData, View view, AdSlotConfig config) {
        int adPatternType = nativeAdData.getAdPatternType();
        List<View> clickableViews = new ArrayList<>();
        TextView appStatusView = null;
        switch (adStyle) {
            case STYLE_100:
            case STYLE_103:
            case STYLE_111: {
                TextView titleTextView = view.findViewById(R.id.tv_ad_title);
                titleTextView.setText(nativeAdData.getDesc());
                clickableViews.add(view);
                break;
            }
            case STYLE_104: {

                TextView titleTextView = view.findViewById(R.id.tv_ad_title);
                titleTextView.setText(nativeAdData.getDesc());
                String image = nativeAdData.getIconUrl();
                ImageView source = view.findViewById(R.id.iv_ad_logo_tag);
                if (!TextUtils.isEmpty(image)) {
                    RoundedImageView logoImg = view.findViewById(R.id.iv_detail_icon);
                    Glide.with(activity).load(image).into(logoImg);
                    source.setVisibility(View.VISIBLE);
                }
                TextView tvDetailText = view.findViewById(R.id.tv_detail_text);
                tvDetailText.setText(nativeAdData.getTitle());
                appStatusView = view.findViewById(R.id.tv_ad_detail);
                // For 104 only the status button is clickable, and its label follows the app
                // download state through setAppStatusText.
                clickableViews.add(appStatusView);
                setAppStatusText(appStatusView, nativeAdData);
                break;
            }
            case STYLE_105: {
                TextView titleTextView = view.findViewById(R.id.tv_ad_title);
                titleTextView.setText(nativeAdData.getDesc());
                clickableViews.add(view);
                break;
            }
            default:
                break;
        }
        TextView finalAppStatusView = appStatusView;
        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                ToastUtil.showIfDebug(activity, "onADExposed: ");
                // Exposure here calls onShow directly, without a show statistics event, and style
                // 106 also receives the view.
                if (adListener != null) {
                    adListener.onShow();
                    if (adStyle == STYLE_106) {
                        adListener.onAdViewReady(view);
                    }
                }

            }

            @Override
            public void onADClicked() {
                ToastUtil.showIfDebug(activity, "onADClicked:  clickUrl: " + (String) NativeUnifiedADData.ext.get("clickUrl"));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADError(AdError error) {
                ToastUtil.showIfDebug(activity, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());


            }


            @Override
            public void onADStatusChanged() {
                ToastUtil.showIfDebug(activity, "onADStatusChanged: ");
                if (finalAppStatusView != null) {
                    setAppStatusText(finalAppStatusView, nativeAdData);
                }

            }
        });
        // The logo tag is hidden for every style after the branch, which overrides the VISIBLE set
        // in the 104 case.
        ImageView source = view.findViewById(R.id.iv_ad_logo_tag);
        source.setVisibility(View.GONE);

        // The cast needs the host container to be a NativeAdContainer; any other ViewGroup throws
        // ClassCastException here.
        nativeAdData.bindAdToView(activity, (NativeAdContainer) container, null, clickableViews);


        // Pattern type 2 is a video ad
        if (adPatternType == 2) {
            bindGdtMediaView(nativeAdData, view);
        } else {
            bindGdtImage(nativeAdData, view);
        }
    }

    /**
     * Labels the action button from the GDT app state: non-app ads and unknown states read browse,
     * 0 download, 1 launch, 2 update, 8 install, 16 download failed and retry, and 4 shows
     * progress, so a progress of 37 reads "37%". onADStatusChanged calls it again so the label
     * tracks the download.
     */
    public static void setAppStatusText(TextView appStatusView, NativeUnifiedADData adData) {
        if (!adData.isAppAd()) {
            appStatusView.setText("浏览");
            return;
        }
        switch (adData.getAppStatus()) {
            case 0:
                appStatusView.setText("下载");
                break;
            case 1:
                appStatusView.setText("启动");
                break;
            case 2:
                appStatusView.setText("更新");
                break;
            case 4:
                appStatusView.setText(adData.getProgress() + "%");
                break;
            case 8:
                appStatusView.setText("安装");
                break;
            case 16:
                appStatusView.setText("下载失败，重新下载");
                break;
            default:
                appStatusView.setText("浏览");
                break;
        }
    }

    /**
     * Picks one image URL from the pattern type, where 1 and 4 use getImgUrl and 3 the first entry
     * of getImgList, then loads it into the style's image view. Other pattern types give null, and
     * the isEmpty checks then skip loading.
     */
    private void bindGdtImage(NativeUnifiedADData nativeAdData, View view) {
        String imgUrl;
        switch (nativeAdData.getAdPatternType()) {
            case 1:
                imgUrl = nativeAdData.getImgUrl();
                break;
            case 3:
                List<String> imgList = nativeAdData.getImgList();
                imgUrl = imgList.get(0);
                break;
            case 4:
                imgUrl = nativeAdData.getImgUrl();
                break;
            default:
                imgUrl = null;
                break;
        }
        switch (adStyle) {
            case STYLE_100:
            case STYLE_103:
            case STYLE_111:
                if (!TextUtils.isEmpty(imgUrl)) {
                    RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                    Glide.with(activity).load(imgUrl).into(ivAdImg);
                }
                break;
            case STYLE_101:
            case STYLE_102:
            case STYLE_108:
            case STYLE_109:
                TextUtils.isEmpty(imgUrl);
                break;
            case STYLE_104:
                if (!TextUtils.isEmpty(imgUrl)) {

                    RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                    ivAdImg.setVisibility(View.VISIBLE);

                    // The image is decoded at screen width minus 60 dp by 200 dp and fitted
                    // inside; on a 1080 px screen at density 3 that is 900 by 600 px.
                    int width = DisplayUtil.getScreenSize(activity)[0];
                    width = width - DisplayUtil.dp2px(activity, 60);
                    int height = DisplayUtil.dp2px(activity, 200);
                    RequestOptions options = new RequestOptions().override(width, height).fitCenter();
                    Glide.with(activity).load(imgUrl).apply(options).into(ivAdImg);
                }
                break;
            case STYLE_105:
                if (!TextUtils.isEmpty(imgUrl)) {
                    RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                    RequestOptions options = new RequestOptions().fitCenter();
                    Glide.with(activity).load(imgUrl).apply(options).into(ivAdImg);
                }
                break;
            case STYLE_106: {
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageView mTadImg = view.findViewById(R.id.iv_ad);
                    Glide.with(activity).load(imgUrl).into(mTadImg);
                }
                break;
            }
            case STYLE_107: {
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageView mTadImg = view.findViewById(R.id.iv_ad);
                    Glide.with(activity).load(imgUrl).into(mTadImg);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sizes the style's video container and binds the GDT media view; the listener callbacks only
     * show debug toasts. For styles without a case, mediaView is still null when passed to
     * bindMediaView.
     */
    private void bindGdtMediaView(NativeUnifiedADData nativeAdData, View view) {
        MediaView mediaView = null;
        VideoOption videoOption = getVideoOption(null);
        switch (adStyle) {
            case STYLE_100:
            case STYLE_103:
            case STYLE_111: {
                mediaView = view.findViewById(R.id.fl_video_container);
                mediaView.removeAllViews();
                break;
            }
            case STYLE_109:
            case STYLE_108:
            case STYLE_101:
            case STYLE_102: {
                mediaView = view.findViewById(R.id.fl_video_container);
                mediaView.removeAllViews();
                break;
            }
            case STYLE_104: {
                mediaView = view.findViewById(R.id.fl_video_container);
                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                mediaView.removeAllViews();
                // The height is a quarter of the display height in px minus 100 px; a 2400 px
                // display gives 500.
                layoutParams.height = activity.getWindowManager().getDefaultDisplay().getHeight() / 4 - 100;
                mediaView.setLayoutParams(layoutParams);
                break;
            }
            case STYLE_105: {
                mediaView = view.findViewById(R.id.fl_video_container);
                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                int screenWidth = DisplayUtil.getScreenSize(activity)[0];
                screenWidth = screenWidth - DisplayUtil.dp2px(activity, 60);
                layoutParams.width = screenWidth;
                // The width is screen width minus 60 dp and the height that width over 1.78; a 900
                // px width gives (int) 505.6 = 505.
                layoutParams.height = (int) (screenWidth / 1.78);
                mediaView.setLayoutParams(layoutParams);
                mediaView.removeAllViews();
                break;
            }
            default:
                break;
        }
        nativeAdData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                ToastUtil.showIfDebug(activity, "onVideoInit: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoLoading() {
                ToastUtil.showIfDebug(activity, "onVideoLoading: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoReady() {
                ToastUtil.showIfDebug(activity, "onVideoLoading: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoStart() {
                ToastUtil.showIfDebug(activity, "onVideoLoading: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoPause() {
                ToastUtil.showIfDebug(activity, "onVideoPause: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoResume() {
                ToastUtil.showIfDebug(activity, "onVideoResume: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoCompleted() {
                ToastUtil.showIfDebug(activity, "onVideoCompleted: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoClicked() {
                ToastUtil.showIfDebug(activity, "onVideoClicked: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoStop() {
                ToastUtil.showIfDebug(activity, "onVideoStop: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                ToastUtil.showIfDebug(activity, "onVideoLoaded: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoError(AdError error) {
                ToastUtil.showIfDebug(activity, "onVideoError: ");
                getLogTag(FeedAdManager.this);
            }
        });
    }

    /**
     * Express feed through the direct SDK. The width in dp is set per style. The height is width /
     * 1.78, except for 113, 114, 120 and unknown styles, where 0 is passed. STYLE_120 and unknown
     * styles take the width from getImageWidth.
     */
    private void loadInfoStreamExpress(AdSlotConfig config) {
        int[] displayMetrics = DisplayUtil.getScreenSize(activity);
        int width = displayMetrics[0];
        int adWidth = DisplayUtil.px2dp(activity, width);
        int adHeight = 0;
        switch (adStyle) {
            case STYLE_100:
            case STYLE_103: {
                adWidth = adWidth - 24;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_104:
            case STYLE_106:
            case STYLE_107: {
                adWidth = adWidth - 118;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_101:
            case STYLE_102: {
                adWidth = adWidth - 60;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_108:
            case STYLE_109: {
                adWidth = adWidth - 50;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_110:
            case STYLE_111: {
                adWidth = adWidth - 76;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            // Style 120 takes its width from getImageWidth and leaves the height at 0.
            case STYLE_120: {
                adWidth = config.getImageWidth();
                break;
            }
            case STYLE_112: {
                adWidth = adWidth - 30;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            // Styles 113 and 114 get a width margin but keep height 0.
            case STYLE_113: {
                adWidth = adWidth - 106;
                break;
            }
            case STYLE_105: {
                adWidth = adWidth - 60;
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_114: {
                adWidth = adWidth - DisplayUtil.px2dp(activity, activity.getResources().getDimension(R.dimen.dp_48)) * 2;
                break;
            }
            default:
                adWidth = config.getImageWidth();
                break;
        }
        Logger.e("信息流宽度" + adWidth);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.showIfDebug(activity, "load error : " + code + ", " + message);
                dispatchReportFailed(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, code, message);
                // The listener gets onAdViewReady(null) only after reportLoadFailed has already
                // started the next config.
                adListener.onAdViewReady(null);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Null or empty results return with no report and no advance.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                dispatchReportSuccess(FeedAdManager.this, config, SOURCE_CHUANSHANJIA, mTTAd.getInteractionType());
                // Listener first, then the render time stamp, then render, so render callbacks
                // reach the listener set by bindExpressAd.
                dispatchBindExpressAd(FeedAdManager.this, config, mTTAd);
                setRenderStartTime(FeedAdManager.this, System.currentTimeMillis());
                Logger.e("广告请求结束");
                // With enabled set, the ad is kept in expressAd and the listener hears
                // onAdViewReady(null) right after render starts; bindExpressAd then neither clears
                // the container nor places the view, leaving that to the caller. Without it,
                // onRenderSuccess places the view.
                if (config.enabled) {
                    FeedAdManager.this.expressAd = mTTAd;
                    mTTAd.render();
                    adListener.onAdViewReady(null);
                } else {
                    mTTAd.render();
                }
            }
        });
    }

    /**
     * Mediation banner path for NATIVE_BANNER express configs; it passes 30 to setRefreshTime and
     * allows a close button. Each callback copies the current network ids from bannerAd into the
     * config before reporting.
     */
    public void loadBannerViewAd(AdSlotConfig config) {

        bannerAd = new TTBannerViewAd(activity, config.getCodeId());
        bannerAd.setRefreshTime(30);
        bannerAd.setAllowShowCloseBtn(true);
        bannerAd.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdClicked() {
                ToastUtil.showIfDebug(activity, "广告被点击");
                config.setTag(getBannerAd(FeedAdManager.this).getAdNetworkRitId());
                config.setPlatformCode(String.valueOf(getBannerAd(FeedAdManager.this).getAdNetworkPlatformId()));
                dispatchReportClick(FeedAdManager.this, SOURCE_NEW_CHUANSHANJIA, config, null, 0, 0, null);
            }

            @Override
            public void onAdShow() {
                ToastUtil.showIfDebug(activity, "广告展示");
                config.setTag(getBannerAd(FeedAdManager.this).getAdNetworkRitId());
                config.setPlatformCode(String.valueOf(getBannerAd(FeedAdManager.this).getAdNetworkPlatformId()));
                dispatchReportShow(FeedAdManager.this, SOURCE_NEW_CHUANSHANJIA, config, null, null, 0, null);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        // Style type 1 and banner size 2 are fixed for every style.
        com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(2)
                .build();
        bannerAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(com.bytedance.msdk.api.AdError adError) {
                // A load failure is stamped, reported and advances the waterfall through
                // reportLoadFailed.
                config.setTag(getBannerAd(FeedAdManager.this).getAdNetworkRitId());
                config.setPlatformCode(String.valueOf(getBannerAd(FeedAdManager.this).getAdNetworkPlatformId()));
                dispatchReportFailed(FeedAdManager.this, SOURCE_NEW_CHUANSHANJIA, config, adError.code, adError.message);

            }

            @Override
            public void onAdLoaded() {
                container.removeAllViews();
                config.setTag(getBannerAd(FeedAdManager.this).getAdNetworkRitId());
                config.setPlatformCode(String.valueOf(getBannerAd(FeedAdManager.this).getAdNetworkPlatformId()));
                dispatchReportSuccess(FeedAdManager.this, config, SOURCE_NEW_CHUANSHANJIA, null);
                if (bannerAd != null) {
                    View bannerView = bannerAd.getBannerView();
                    ToastUtil.showIfDebug(activity, "渲染成功");
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                    if (adStyle != STYLE_113) {
                        container.removeAllViews();
                    }
                    // The returned shell is not kept; which styles get the banner view attached is
                    // decided by attachAdView.
                    placeAdView(FeedAdManager.this, bannerView);


                    Logger.e("adNetworkPlatformId: " + bannerAd.getAdNetworkPlatformId() + "   adNetworkRitId："
                            + bannerAd.getAdNetworkRitId() + "   preEcpm: " + bannerAd.getPreEcpm());

                }
            }
        });
    }

    public static View placeAdView(FeedAdManager manager, View adView) {
        return manager.attachAdView(adView);
    }

    /**
     * Places a finished ad view by style and returns the wrapper that was added, if any. 104, 110
     * and 112 wrap the view in a recommend shell, 113 fills the shell from showFiveStyleLoading,
     * and 120 shows or caches through AdCacheManager. Every other style attaches nothing and
     * returns null.
     */
    private View attachAdView(View adView) {
        View extraLayout = null;
        switch (adStyle) {
            case STYLE_104:
            case STYLE_110:
            case STYLE_112:

                if (adStyle == STYLE_104) {
                    extraLayout = LayoutInflater.from(activity).inflate(R.layout.custom_default_ad_recommend_new, container, false);
                    ViewGroup rootLayout = extraLayout.findViewById(R.id.fl_root);
                    // When fl_root has two or more children one is dropped so the ad slot remains:
                    // index 1 for 104 and 112, index 0 for 110.
                    if (rootLayout.getChildCount() >= 2) {
                        rootLayout.removeViewAt(1);
                    }
                } else if (adStyle == STYLE_110) {
                    extraLayout = LayoutInflater.from(activity).inflate(R.layout.custom_default_ad_recommend_four, container, false);
                    ViewGroup rootLayout = extraLayout.findViewById(R.id.fl_root);
                    if (rootLayout.getChildCount() >= 2) {
                        rootLayout.removeViewAt(0);
                    }

                } else {
                    extraLayout = LayoutInflater.from(activity).inflate(R.layout.custom_default_ad_recommend_four_new, container, false);
                    ViewGroup rootLayout = extraLayout.findViewById(R.id.fl_root);
                    if (rootLayout.getChildCount() >= 2) {
                        rootLayout.removeViewAt(1);
                    }
                }

                // fl_conten is the slot for the ad; if the inflated shell has no such view, the
                // shell is still added but stays empty.
                ViewGroup contentLayout = extraLayout.findViewById(R.id.fl_conten);
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                    contentLayout.removeAllViews();
                    contentLayout.addView(adView);
                }

                // The shell is added without clearing, so callers clear the container first when
                // they need to.
                container.addView(extraLayout);
                break;
            case STYLE_120: {
                // Style 120 looks up the pool entry for the head config; every branch of this case
                // leaves extraLayout null, so the method returns null for this style.
                AdCacheInfo data = AdCacheManager.getInstance().getCacheInfo(adList.get(0));
                // No pool entry, or a config whose desc is OPEN in any case, means the view is
                // shown at once in the host container and the config is marked shown.
                if (data == null || "OPEN".equalsIgnoreCase(adList.get(0).getDesc())) {
                    if (container != null) {
                        Logger.e("不在缓存池操作里面 直接展示" + adList.get(0).getCodeId());
                        container.removeAllViews();
                        container.addView(adView);
                        AdCacheManager.getInstance().markShown(activity, adList.get(0));
                    }
                    return null;
                }
                // REQUEST_AND_SHOW means a screen is waiting: the view goes into the container
                // stored on the pool entry, the pool is notified, the config is marked shown and
                // the listener gets the view.
                if (data.getStatus() == CacheStatus.REQUEST_AND_SHOW) {
                    Logger.e("请求完直接展示" + adList.get(0).getCodeId());
                    Logger.e("直接展示" + data);
                    if (data.getAdContainer() != null) {
                        data.getAdContainer().removeAllViews();
                        data.getAdContainer().addView(adView);
                        data.getAdContainer().setVisibility(View.VISIBLE);
                        AdCacheManager.getInstance().notifyCacheChanged();
                        AdCacheManager.getInstance().markShown(activity, adList.get(0));
                    }
                    if (adListener != null) {
                        adListener.onAdViewReady(adView);
                    }
                } else {
                    // Otherwise the view is only stored with its time and CACHE_FINISH status for
                    // a later show; it is not attached anywhere here.
                    AdCacheInfo adCacheInfo = AdCacheManager.getInstance().getCacheInfo(adList.get(0));
                    adCacheInfo.setCacheTime(System.currentTimeMillis());
                    adCacheInfo.setStatus(CacheStatus.CACHE_FINISH);
                    adCacheInfo.setAdView(adView);
                    Logger.e("缓存成功" + adList.get(0).getCodeId());
                    AdCacheManager.getInstance().notifyCacheChanged();
                }

            }
            break;
            case STYLE_113: {

                // Needs showFiveStyleLoading to have run for this load, since extraView is
                // otherwise null and findViewById throws.
                extraLayout = extraView;
                ViewGroup contentLayout1 = extraLayout.findViewById(R.id.fl_conten);
                if (contentLayout1 != null) {
                    contentLayout1.setVisibility(View.VISIBLE);
                    contentLayout1.removeAllViews();
                    contentLayout1.addView(adView);
                }
                break;
            }
            default:
                break;
        }
        return extraLayout;
    }

    /**
     * Public entry point. A null list keeps whatever configs the manager already held; an empty
     * list or null activity does nothing and the listener is not called. Container, listener and
     * style are stored before loading so the first callbacks see them. sequenceNumber,
     * failureCount and showPending carry over from any earlier load on the same manager.
     */
    public void loadAd(List<AdSlotConfig> adList, int adStyle, ViewGroup container, AdListener adListener) {
        if (adList != null) {
            this.adList.clear();
            this.adList.addAll(adList);
        }

        this.container = container;
        this.adListener = adListener;
        this.adStyle = adStyle;

        if (activity != null && this.adList.size() != 0) {
            if (this.adStyle == STYLE_120) {
                // Style 120 shows a loading layout only for configs in the cache pool, and never
                // for the interstitial channel.
                if (this.adList.size() > 0 && AdCacheManager.getInstance().isInCachePool(this.adList.get(0)) &&
                        !"EXPRESS_INTERSTITIAL_AD".equalsIgnoreCase(this.adList.get(0).getChannel())) {
                    showLoadingView();
                }
            } else {
                showLoadingView();
            }

            loadNextAd();
        }
    }

    @Nullable
    private static VideoOption getVideoOption(Intent intent) {
        return null;
    }

    private void onAdViewAttached(View adView) {

    }

    /**
     * Only the GDT unified data is released here.
     */
    public void destroy() {
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
    }

    /**
     * Resumes the GDT data, then, if a click was recorded, logs a request_ad detail event plus
     * either a click event or an ad-space finish_ad event for the head config and clears the flag,
     * so one click leads to one set of these events.
     */
    public void onResume() {
        if (nativeAdData != null) {
            nativeAdData.resume();
        }
        if (adList.size() == 0) {
            return;
        }
        AdSlotConfig config = adList.get(0);
        if (clickPending) {
            clickPending = false;
            String source = null;
            // Same source mapping as the dispatch in loadNextAd; an unknown source leaves source
            // null, and a null getAdSource throws.
            switch (config.getAdSource()) {
                case "POLYMERIZATION":
                    source = SOURCE_NEW_CHUANSHANJIA;
                    break;
                case "KS":
                    source = SOURCE_KUAISHOU;
                    break;
                case "GDT":
                    source = SOURCE_GUANGDIANTONG;
                    break;
                case "HOME":
                    source = SOURCE_HOME;
                    break;
                case "MANIS":
                    source = SOURCE_CHUANSHANJIA;
                    break;
                case "TUI_A":
                    source = SOURCE_TUIA;
                    break;
                default:
                    break;
            }
            AdStatistics.getInstance().logAdDetail("ad_event", "Advertisement", "request_ad", "request_ad",
                    source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getChannel(),
                    config.getPlatformName(), config.getTitle(), sequenceNumber, null, null, null, null, null, 0, 0L, 0L, null, null,
                    config.getExtra(), config.getTag());
            if (outsideAd) {
                AdStatistics.getInstance().logAdEvent("click", "outside_ad", "request_ad",
                        source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getPackageName(),
                        config.getChannel(), config.getTitle(), sequenceNumber, null, null, null, null, null, 0, 0L,
                        null, null, config.getExtra(), config.getTag());
            } else {
                // The ad-space event names the source only for MANIS and GDT; every other ad
                // source, including KS and TUI_A, is logged as home.
                TaskStatistics.getInstance().logAdSpaceEvent("click", "outside_ad", "finish_ad", "MANIS".equals(config.getAdSource()) ? SOURCE_CHUANSHANJIA
                        : "GDT".equals(config.getAdSource()) ? SOURCE_GUANGDIANTONG : SOURCE_HOME, config.getAdSpaceId(), config.getAdSpaceName(), "" + config.getAdType(),
                        "" + config.getAppId(), config.getPlatformName(), config.getRewardUrl(), null,
                        "" + requestStartTime, String.valueOf(createdTime), null, null, config.getReportExtra(), config.getChannel(), config.getTitle());
            }

        }
    }

    /**
     * Streamer sizes are in pixels from dp2px, unlike the direct and mediation paths, which send
     * dp. On a 1080 px screen at density 3, STYLE_100 gives 1080 - 72 = 1008 by (int) 566.3 = 566.
     * Styles 113, 120 and unknown styles send 0 by 0.
     */
    private void loadFoxStreamer(AdSlotConfig config) {

        int[] displayMetrics = DisplayUtil.getScreenSize(activity);
        int adWidth = 0;
        int screenWidth = displayMetrics[0];
        int adHeight;
        switch (adStyle) {
            case STYLE_100:
            case STYLE_103: {
                adWidth = screenWidth - DisplayUtil.dp2px(activity, 24);
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_101:
            case STYLE_102: {
                adWidth = screenWidth - DisplayUtil.dp2px(activity, 60);
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_104:
            case STYLE_106:
            case STYLE_107: {
                adWidth = screenWidth - DisplayUtil.dp2px(activity, 118);
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_105: {
                adWidth = screenWidth - DisplayUtil.dp2px(activity, 60);
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_108:
            case STYLE_109: {
                adWidth = screenWidth - DisplayUtil.dp2px(activity, 50);
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_110: {
                adWidth = screenWidth - DisplayUtil.dp2px(activity, 76);
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_111:
            case STYLE_114: {
                adWidth = screenWidth - DisplayUtil.dp2px(activity, 100);
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            case STYLE_112: {
                adWidth = screenWidth - DisplayUtil.dp2px(activity, 106);
                adHeight = (int) (adWidth / 1.78);
                break;
            }
            default:
                adHeight = 0;
                break;
        }

        // The size label joins width, height and "as", for example "1008x566as".
        FoxStreamerView foxStreamerView = new FoxStreamerView(activity, new FoxSize(adWidth, adHeight, adWidth + "x" + adHeight + "as"));
        foxStreamerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (loadingView != null) {
            loadingView.stop();
        }
        if (loadingView != null) {

            loadingView.stop();
        }
        // Clearing skips 113 so its shell from showFiveStyleLoading stays in place.
        if (adStyle != STYLE_113 && container != null) {
            container.removeAllViews();
        }

        // The view is attached before loadAd, and the returned wrapper is the view passed to the
        // exposure report.
        View adView = attachAdView(foxStreamerView);
        foxStreamerView.setAdListener(new FoxListener() {
            @Override
            public void onCloseClick() {

            }

            @Override
            public void onFailedToReceiveAd() {
                // Both failure callbacks go through reportLoadFailed with code 0 and advance the
                // waterfall.
                dispatchReportFailed(FeedAdManager.this, SOURCE_TUIA, config, 0, null);
            }

            @Override
            public void onLoadFailed() {
                dispatchReportFailed(FeedAdManager.this, SOURCE_TUIA, config, 0, null);
            }

            @Override
            public void onReceiveAd() {
                dispatchReportSuccess(FeedAdManager.this, config, SOURCE_TUIA, null);

            }

            @Override
            public void onAdExposure() {
                dispatchReportShow(FeedAdManager.this, SOURCE_TUIA, config, adView, null, 0, null);

            }

            @Override
            public void onAdClick() {
                dispatchReportClick(FeedAdManager.this, SOURCE_TUIA, config, null, 0, 0, null);
            }

            @Override
            public void onAdActivityClose(String s) {
            }
        });
        // The code id is parsed as an int, so a non-numeric or out-of-range id throws before
        // loading.
        foxStreamerView.loadAd(Integer.parseInt(config.getCodeId()), "YOUR_TUIA_USER_ID");

    }

    /**
     * Loads a TUIA info ad and attaches its view once it arrives. Only onError reports a failure
     * and advances; onLoadFailed and onFailedToReceiveAd do neither.
     */
    private void loadFoxInfo(AdSlotConfig config) {
        FoxNativeAdHelper.getNativeInfoHolder().loadInfoAd(Integer.parseInt(config.getCodeId()), "YOUR_TUIA_USER_ID", new FoxNativeInfoHolder.LoadInfoAdListener() {
            // Wrapper returned by attachAdView, read later by the exposure report.
            public View finalAdView;

            @Override
            public void onError(String errorMsg) {
                getLogTag(FeedAdManager.this);
                dispatchReportFailed(FeedAdManager.this, SOURCE_TUIA, config, 0, errorMsg);
            }

            @Override
            public void onLoadFailed() {
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onFailedToReceiveAd() {
                getLogTag(FeedAdManager.this);

            }

            @Override
            public void infoAdSuccess(FoxInfoAd foxInfoAd) {
                getLogTag(FeedAdManager.this);
                if (foxInfoAd == null) {
                    return;
                }
                View view = foxInfoAd.getView();
                if (view == null) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.stop();
                }
                if (loadingView != null) {

                    loadingView.stop();
                }
                if (adStyle != STYLE_113 && container != null) {
                    container.removeAllViews();
                }


                // Attached through the style rules, so for styles outside 104, 110, 112, 113 and
                // 120 the view is not put into the container.
                finalAdView = attachAdView(view);


                if (view != null) {
                    // An ad that laid out with no height is dropped and the next one is requested
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view.getHeight() <= 0 && adList.size() > 0) {
                                adList.remove(0);
                                triggerLoadNextAd(FeedAdManager.this);
                                incrementFailureCount(FeedAdManager.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void onReceiveAd() {
                dispatchReportSuccess(FeedAdManager.this, config, SOURCE_TUIA, null);
            }

            @Override
            public void onAdExposure() {
                ToastUtil.showIfDebug(activity, "广告展示");
                dispatchReportShow(FeedAdManager.this, SOURCE_TUIA, config, finalAdView, null, 0, null);
            }

            @Override
            public void onAdClick() {
                ToastUtil.showIfDebug(activity, "广告被点击");
                dispatchReportClick(FeedAdManager.this, SOURCE_TUIA, config, null, 0, 0, null);

            }

            @Override
            public void onAdActivityClose(String from) {

            }

            @Override
            public void onCloseClick() {
            }
        });
    }

    /**
     * Loads the current head again without removing it, so calling it after a success re-requests
     * the same config.
     */
    public void requestNextAd() {
        loadNextAd();
    }

    /**
     * Entry used by configCallback once the mediation config is present.
     */
    public static void startConfigLoad(FeedAdManager feedBannerAd, AdSlotConfig slotConfig) {
        feedBannerAd.loadMediationAd(slotConfig);
    }

    /**
     * Direct-SDK native request for one ad, bound into the recommend layout. Styles without a
     * recommend layout stop after the success report with nothing shown.
     */
    private void loadNativeAd(AdSlotConfig config, String source) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(315, 207)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();

        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                dispatchReportFailed(FeedAdManager.this, source, config, code, message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                TTNativeAd mTTAd = list.get(0);
                if (mTTAd == null) {
                    return;
                }
                dispatchReportSuccess(FeedAdManager.this, config, SOURCE_CHUANSHANJIA, mTTAd.getInteractionType());
                View recommendView = getRecommendView(FeedAdManager.this);
                if (recommendView == null) {
                    return;
                }
                if (loadingView != null) {
                    loadingView.stop();
                }
                container.removeAllViews();
                container.addView(recommendView);
                dispatchBindNativeAd(FeedAdManager.this, config, recommendView, mTTAd);
            }
        });
    }

    /**
     * Uses getImageWidth and getImageHeight as the express width and height. The request event and
     * showPending are set by loadChuanshanjiaAd, not here.
     */
    public void loadInteractionAd(AdSlotConfig config) {
        // A fresh loader from TTAdSdk is used here instead of the adNative field; results go to
        // InteractionExpressAdLoadListener with this manager and the config.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(config.getImageWidth(), config.getImageHeight())
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new InteractionExpressAdLoadListener(this, config));
    }

    private void loadGdtAd(AdSlotConfig config) {
        // Stamps the request time, logs the request and arms showPending like the other entry
        // paths.
        requestStartTime = System.currentTimeMillis();
        reportRequest(SOURCE_GUANGDIANTONG, config);
        showPending = true;
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            public View finalAdView;

            @Override
            public void onNoAD(AdError error) {
                ToastUtil.showIfDebug(activity, "onNoAD: ");
                getLogTag(FeedAdManager.this);
                dispatchReportFailed(FeedAdManager.this, SOURCE_GUANGDIANTONG, config, error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                dispatchReportSuccess(FeedAdManager.this, config, SOURCE_GUANGDIANTONG, null);

                if (list.isEmpty()) {
                    return;
                }
                NativeExpressADView nativeExpressADView = list.get(0);
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
                if (container.getChildCount() > 0) {
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                    if (adStyle != STYLE_113) {
                        container.removeAllViews();
                    }
                }


                finalAdView = placeAdView(FeedAdManager.this, nativeExpressADView);
                nativeExpressADView.getBoundData().getAdPatternType();
                nativeExpressADView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                ToastUtil.showIfDebug(activity, "onRenderFail: ");
                getLogTag(FeedAdManager.this);
                if (container != null) {
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                    container.removeAllViews();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                ToastUtil.showIfDebug(activity, "onRenderSuccess: ");
                getLogTag(FeedAdManager.this);

            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                ToastUtil.showIfDebug(activity, "onADExposure: ");
                getLogTag(FeedAdManager.this);
                dispatchReportShow(FeedAdManager.this, SOURCE_GUANGDIANTONG, config, finalAdView, null, 0, null);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                ToastUtil.showIfDebug(activity, "onADClicked: ");
                getLogTag(FeedAdManager.this);
                dispatchReportClick(FeedAdManager.this, SOURCE_GUANGDIANTONG, config, null, 0, 0, null);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                ToastUtil.showIfDebug(activity, "onADClosed: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
                ToastUtil.showIfDebug(activity, "onADLeftApplication: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView view) {
                ToastUtil.showIfDebug(activity, "onADOpenOverlay: ");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView view) {
                ToastUtil.showIfDebug(activity, "onADCloseOverlay: ");
                getLogTag(FeedAdManager.this);
            }
        };
        NativeExpressAD mADManager = new NativeExpressAD(activity, new ADSize(-1, -2), config.getCodeId(), listener);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build();
        mADManager.setVideoOption(videoOption);
        mADManager.setMaxVideoDuration(30);
        mADManager.setVideoPlayPolicy(resolvePlayPolicy(1, activity));
        // The request is sent through NativeExpressAD2 with ExpressAdLoadListener; the width comes
        // from getImageWidth.
        NativeExpressAD2 nativeExpressAD2 = new NativeExpressAD2(activity, config.getCodeId(), new ExpressAdLoadListener(this, config));
        nativeExpressAD2.setAdSize(config.getImageWidth(), -2);
        VideoOption2.Builder videoOptionBuilder = new VideoOption2.Builder();
        // Video plays automatically only on Wi-Fi and muted in the feed, with sound on the detail
        // page; both duration bounds are passed as 0.
        videoOptionBuilder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0);
        nativeExpressAD2.setVideoOption2(videoOptionBuilder.build());
        nativeExpressAD2.loadAd(1);
    }

    /**
     * Maps an auto play policy to a video play policy; policy 0 depends on whether Wi-Fi is connected.
     */
    public static int resolvePlayPolicy(int policy, Context context) {
        // Policy 1 gives 1, 2 gives 2 and unknown values give 0. For policy 0, mobile data gives 2
        // and a connected Wi-Fi gives 1; the context must provide the connectivity service.
        if (policy == 1) {
            return 1;
        } else if (policy == 0) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return (netInfo == null || !netInfo.isConnected()) ? 2 : 1;
        } else if (policy == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Same mapping as {@link #resolvePlayPolicy}, where policy 2 only plays from 22:00 on.
     */
    private static int resolveAutoPlayPolicy(Context context) {
        VideoOption option = getVideoOption(null);
        // With getVideoOption returning null this early return is the path taken, so the result is
        // 1.
        if (option == null) {
            return 1;
        }
        int policy = option.getAutoPlayPolicy();
        if (policy == 1) {
            return 1;
        } else if (policy == 0) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return (netInfo == null || !netInfo.isConnected()) ? 2 : 1;
        } else if (policy == 2) {
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(System.currentTimeMillis());
            int hour = currentTime.get(Calendar.HOUR_OF_DAY);
            // For example 21:59 gives 2, while 22:00 through 23:59 give 1.
            return hour < 22 ? 2 : 1;
        } else {
            return 0;
        }
    }

    /**
     * Loads the first image of the TT native ad into the style's image view when it is valid;
     * styles 101, 102, 108 and 109 load nothing.
     */
    private void bindNativeImage(TTNativeAd ad, View view) {
        switch (adStyle) {
            case STYLE_120:
            case STYLE_100:
            case STYLE_103:
            case STYLE_111:
            case STYLE_114: {
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage image = ad.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                        Glide.with(activity).load(image.getImageUrl()).into(ivAdImg);
                    }
                }
                break;
            }
            case STYLE_101:
            case STYLE_102:
            case STYLE_108:
            case STYLE_109:
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage image = ad.getImageList().get(0);
                    if (image != null) {
                        image.isValid();
                    }
                }
                break;
            case STYLE_104:
            case STYLE_110:
            case STYLE_112:
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage img = ad.getImageList().get(0);
                    if (img != null && img.isValid()) {
                        RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                        ImageView source = view.findViewById(R.id.iv_ad_logo_tag);
                        ivAdImg.setVisibility(View.VISIBLE);
                        source.setVisibility(View.VISIBLE);

                        // Decoded at screen width minus 60 dp by 200 dp, for example 900 by 600 px
                        // on a 1080 px screen at density 3.
                        int width = DisplayUtil.getScreenSize(activity)[0];
                        width = width - DisplayUtil.dp2px(activity, 60);
                        int height = DisplayUtil.dp2px(activity, 200);
                        RequestOptions options = new RequestOptions().override(width, height).fitCenter();
                        Glide.with(activity).load(img.getImageUrl()).apply(options).into(ivAdImg);
                    }
                }
                break;
            case STYLE_105: {
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage image = ad.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                        RequestOptions options = new RequestOptions().fitCenter();
                        Glide.with(activity).load(image.getImageUrl()).apply(options).into(ivAdImg);
                    }
                }
                break;
            }
            case STYLE_106:
            case STYLE_107: {
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage image = ad.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageView mTadImg = view.findViewById(R.id.iv_ad);
                        Glide.with(activity).load(image.getImageUrl()).into(mTadImg);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Puts the SDK's video view into fl_video_container. Only 104, 110 and 112 check for an
     * existing parent, since addView throws IllegalStateException for a view that already has one;
     * these also set the container height to a quarter of the display height minus 100 px.
     */
    private void bindNativeAdContainer(TTNativeAd ad, View view) {
        View adView = ad.getAdView();
        switch (adStyle) {
            case STYLE_120:
            case STYLE_100:
            case STYLE_101:
            case STYLE_102:
            case STYLE_103:
            case STYLE_108:
            case STYLE_109:
            case STYLE_111:
            case STYLE_114:
                if (adView != null) {
                    FrameLayout videoContainer = view.findViewById(R.id.fl_video_container);
                    videoContainer.removeAllViews();
                    videoContainer.addView(adView);
                }
                break;
            case STYLE_104:
            case STYLE_110:
            case STYLE_112:
                if (adView != null && adView.getParent() == null) {
                    FrameLayout videoContainer = view.findViewById(R.id.fl_video_container);
                    videoContainer.removeAllViews();
                    ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
                    layoutParams.height = activity.getWindowManager().getDefaultDisplay().getHeight() / 4 - 100;
                    videoContainer.setLayoutParams(layoutParams);
                    videoContainer.addView(adView);
                }
                break;
            case STYLE_105:
                if (adView != null) {
                    FrameLayout videoContainer = view.findViewById(R.id.fl_video_container);
                    ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
                    // Same width rule as the image, with height width over 1.78: a 900 px width
                    // gives 505.
                    int screenWidth = DisplayUtil.getScreenSize(activity)[0] - DisplayUtil.dp2px(activity, 60);
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (screenWidth / 1.78);
                    videoContainer.setLayoutParams(layoutParams);
                    videoContainer.removeAllViews();
                    videoContainer.addView(adView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the native layout by style, collects click and creative views, registers them with the
     * SDK, then hooks download tracking. Styles without a case register empty view lists.
     */
    private void bindNativeInteraction(AdSlotConfig config, View view, TTNativeAd nativeAd) {
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        switch (adStyle) {
            case STYLE_120:
            case STYLE_100:
            case STYLE_114:
            case STYLE_103:
            case STYLE_111: {
                ((TextView) view.findViewById(R.id.tv_ad_title)).setText(nativeAd.getDescription());
                if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
                    TTImage image = nativeAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                        Glide.with(activity).load(image.getImageUrl()).into(ivAdImg);
                    }
                }
                clickViews.add(view);
                break;
            }
            case STYLE_104:
            case STYLE_110:
            case STYLE_112: {
                ((TextView) view.findViewById(R.id.tv_ad_title)).setText(nativeAd.getDescription());
                TextView detailView = view.findViewById(R.id.tv_ad_detail);
                if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
                    TTImage image = nativeAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                        ImageView logoTag = view.findViewById(R.id.iv_ad_logo_tag);
                        ivAdImg.setVisibility(View.VISIBLE);
                        logoTag.setVisibility(View.VISIBLE);
                        int width = DisplayUtil.getScreenSize(activity)[0] - DisplayUtil.dp2px(activity, 60);
                        RequestOptions options = new RequestOptions().override(width, DisplayUtil.dp2px(activity, 200)).fitCenter();
                        Glide.with(activity).load(image.getImageUrl()).apply(options).into(ivAdImg);
                    }
                }
                if (adStyle == STYLE_104) {
                    TTImage icon = nativeAd.getIcon();
                    Bitmap adLogo = nativeAd.getAdLogo();
                    if (icon != null && icon.isValid()) {
                        RoundedImageView detailIcon = view.findViewById(R.id.iv_detail_icon);
                        // The detail icon is filled with the ad logo bitmap, and only when the
                        // icon image is valid.
                        Glide.with(activity).asBitmap().load(adLogo).into(detailIcon);
                    }
                    ((TextView) view.findViewById(R.id.tv_detail_text)).setText(nativeAd.getTitle());
                }
                clickViews.add(view.findViewById(R.id.fl_video_container));
                clickViews.add(view.findViewById(R.id.tv_ad_detail));
                creativeViews.add(detailView);
                // Interaction types: 2 and 3 show a details label, 4 a download label and hands
                // the SDK the activity for the download, 5 a call label; any other type hides the
                // button.
                switch (nativeAd.getInteractionType()) {
                    case 2:
                    case 3:
                        detailView.setVisibility(View.VISIBLE);
                        detailView.setText("查看详情");
                        break;
                    case 4:
                        nativeAd.setActivityForDownloadApp(activity);
                        detailView.setVisibility(View.VISIBLE);
                        detailView.setText("立即下载");
                        break;
                    case 5:
                        detailView.setVisibility(View.VISIBLE);
                        detailView.setText("立即拨打");
                        break;
                    default:
                        detailView.setVisibility(View.GONE);
                        ToastUtil.showIfDebug(activity, "交互类型异常");
                        break;
                }
                break;
            }
            case STYLE_105: {
                ((TextView) view.findViewById(R.id.tv_ad_title)).setText(nativeAd.getDescription());
                if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
                    TTImage image = nativeAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                        RequestOptions options = new RequestOptions().fitCenter();
                        Glide.with(activity).load(image.getImageUrl()).apply(options).into(ivAdImg);
                    }
                }
                clickViews.add(view);
                creativeViews.add(view);
                break;
            }
            default:
                break;
        }
        nativeAd.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, TTNativeAd ad) {
                // Every click is reported; muted configs also log a more-like click. clickPending
                // is then set so onResume logs the return.
                dispatchReportClick(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, null, ad.getInteractionType(), 0, ad.getTitle());
                if (config.isMuted()) {
                    reportMoreLikeClick(config, ad.getTitle());
                }
                if (ad != null) {
                    setClickPending(FeedAdManager.this, true);
                    setAdClickedFlag(FeedAdManager.this, false);
                    ToastUtil.showIfDebug(activity, "广告" + ad.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View v, TTNativeAd ad) {
                dispatchReportClick(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, null, ad.getInteractionType(), 1, ad.getTitle());
                if (config.isMuted()) {
                    reportMoreLikeClick(config, ad.getTitle());
                }
                if (ad != null) {
                    setClickPending(FeedAdManager.this, true);
                    setAdClickedFlag(FeedAdManager.this, false);
                    ToastUtil.showIfDebug(activity, "广告" + ad.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // Exposure reports once per request: after the first report showPending is false
                // and later exposures return here.
                if (!isShowPending(FeedAdManager.this)) {
                    return;
                }
                dispatchReportShow(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, view, null, nativeAd.getInteractionType(), nativeAd.getTitle());
                setShowPending(FeedAdManager.this, false);
                if (ad != null) {
                    ToastUtil.showIfDebug(activity, "广告" + ad.getTitle() + "展示");
                }
            }
        });
        trackAd(config, nativeAd);
    }

    /**
     * Same registration as bindNativeInteraction without the main image, which the caller binds
     * separately. Download tracking is hooked only for interaction type 4 in styles 104, 110 and
     * 112.
     */
    private void bindSimpleNativeInteraction(AdSlotConfig config, TTNativeAd nativeAd, View view) {
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        switch (adStyle) {
            case STYLE_120:
            case STYLE_100:
            case STYLE_103:
            case STYLE_111:
            case STYLE_114: {
                ((TextView) view.findViewById(R.id.tv_ad_title)).setText(nativeAd.getDescription());
                clickViews.add(view);
                break;
            }
            case STYLE_101:
            case STYLE_102:
            case STYLE_108:
            case STYLE_109: {
                TextView actionView = null;
                if (variant == 0) {
                    switch (nativeAd.getInteractionType()) {
                        case 2:
                        case 3:
                            actionView.setVisibility(View.VISIBLE);
                            actionView.setText("查看详情");
                            break;
                        case 4:
                            nativeAd.setActivityForDownloadApp(activity);
                            actionView.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            actionView.setVisibility(View.VISIBLE);
                            actionView.setText("立即拨打");
                            break;
                        default:
                            actionView.setVisibility(View.GONE);
                            ToastUtil.showIfDebug(activity, "交互类型异常");
                            break;
                    }
                }
                clickViews.add(view.findViewById(R.id.fl_video_container));
                clickViews.add(actionView);
                clickViews.add(view.findViewById(R.id.fl_video_container));
                clickViews.add(actionView);
                break;
            }
            case STYLE_104:
            case STYLE_110:
            case STYLE_112: {
                ((TextView) view.findViewById(R.id.tv_ad_title)).setText(nativeAd.getDescription());
                TTImage icon = nativeAd.getIcon();
                ImageView logoTag = view.findViewById(R.id.iv_ad_logo_tag);
                if (adStyle == STYLE_104) {
                    if (icon != null && icon.isValid()) {
                        RoundedImageView detailIcon = view.findViewById(R.id.iv_detail_icon);
                        Glide.with(activity).load(icon.getImageUrl()).into(detailIcon);
                    }
                    ((TextView) view.findViewById(R.id.tv_detail_text)).setText(nativeAd.getTitle());
                }
                logoTag.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_ad_detail)).setText(nativeAd.getButtonText());
                TextView detailView = view.findViewById(R.id.tv_ad_detail);
                clickViews.add(view.findViewById(R.id.fl_video_container));
                clickViews.add(detailView);
                creativeViews.add(detailView);
                switch (nativeAd.getInteractionType()) {
                    case 2:
                    case 3:
                        detailView.setVisibility(View.VISIBLE);
                        detailView.setText("查看详情");
                        break;
                    case 4:
                        if (activity instanceof Activity) {
                            nativeAd.setActivityForDownloadApp(activity);
                        }
                        detailView.setVisibility(View.VISIBLE);
                        detailView.setText("立即下载");
                        trackAd(config, nativeAd);
                        break;
                    case 5:
                        detailView.setVisibility(View.VISIBLE);
                        detailView.setText("立即拨打");
                        break;
                    default:
                        detailView.setVisibility(View.GONE);
                        ToastUtil.showIfDebug(activity, "交互类型异常");
                        break;
                }
                break;
            }
            case STYLE_105: {
                ((TextView) view.findViewById(R.id.tv_ad_title)).setText(nativeAd.getDescription());
                clickViews.add(view);
                creativeViews.add(view);
                break;
            }
            default:
                break;
        }
        nativeAd.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, TTNativeAd ad) {
                dispatchReportClick(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, null, ad.getInteractionType(), 0, ad.getTitle());
                if (config.isMuted()) {
                    reportMoreLikeClick(config, ad.getTitle());
                }
                if (ad != null) {
                    setClickPending(FeedAdManager.this, true);
                    ToastUtil.showIfDebug(activity, "广告" + ad.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View v, TTNativeAd ad) {
                dispatchReportClick(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, null, ad.getInteractionType(), 1, ad.getTitle());
                if (config.isMuted()) {
                    reportMoreLikeClick(config, ad.getTitle());
                }
                if (ad != null) {
                    setClickPending(FeedAdManager.this, true);
                    ToastUtil.showIfDebug(activity, "广告" + ad.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (!isShowPending(FeedAdManager.this)) {
                    return;
                }
                dispatchReportShow(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, view, null, nativeAd.getInteractionType(), nativeAd.getTitle());
                setShowPending(FeedAdManager.this, false);
                if (ad != null) {
                    ToastUtil.showIfDebug(activity, "广告" + ad.getTitle() + "展示");
                }
            }
        });
    }

    /**
     * Logs a more-like click on the reward page of the config's platform; a platform name X gives
     * the page "reward_page_X".
     */
    private void reportMoreLikeClick(AdSlotConfig config, String title) {
        TaskStatistics.getInstance().logAdSpaceEvent("click", "reward_page_" + config.getPlatformName(), "click_more_like", null,
                config.getAdSpaceId(), config.getAdSpaceName(), "" + config.getAdType(), "" + config.getAppId(), config.getPlatformName(),
                config.getRewardUrl(), null, "" + getRequestStartTime(this), String.valueOf(getCreatedTime(this)), title, null,
                config.getReportExtra(), config.getChannel(), config.getTitle());
    }

    /**
     * Wires the express ad's callbacks: render success stops the spinner and places the view
     * unless config.enabled, show and click report with the express interaction type, and render
     * failure drops the config. shownView keeps the wrapper from placeAdView for the show report.
     */
    private void bindExpressAd(AdSlotConfig config, TTNativeExpressAd expressAd) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            public View shownView;

            @Override
            public void onAdClicked(View view, int type) {
                ToastUtil.showIfDebug(activity, "广告被点击");
                dispatchReportClick(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, null, expressAd.getInteractionType(), 0, null);
            }

            @Override
            public void onAdShow(View view, int type) {
                ToastUtil.showIfDebug(activity, "广告展示");
                dispatchReportShow(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, shownView, null, expressAd.getInteractionType(), null);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ToastUtil.showIfDebug(activity, msg + " code:" + code);
                dispatchReportFailed(FeedAdManager.this, SOURCE_CHUANSHANJIA, config, code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ToastUtil.showIfDebug(activity, "渲染成功");
                if (loadingView != null) {
                    loadingView.stop();
                }
                // Style 120 keeps its children because attachAdView manages that container itself.
                if (adStyle != STYLE_120 && !config.enabled) {
                    container.removeAllViews();
                }
                if (!config.enabled) {
                    shownView = placeAdView(FeedAdManager.this, view);
                }
                Logger.e("广告渲染结束");
            }
        });
        // Download tracking is bound for every express ad passed here.
        trackAd(config, expressAd);
    }

    /**
     * Binds an in-house ad into the style's layout: titles and logo tags are hidden and only the
     * image is shown, with URLs ending in .gif loaded as animated GIFs. Click and show come back
     * through the listener registered at the end.
     */
    private void bindHomeView(AdSlotConfig config, View view, NativeAd homeData) {
        List<View> clickableViews = new ArrayList<>();
        switch (adStyle) {
            case STYLE_120:
            case STYLE_100:
            case STYLE_114:
            case STYLE_103:
            case STYLE_111: {
                view.findViewById(R.id.tv_ad_title).setVisibility(View.GONE);
                view.findViewById(R.id.iv_ad_logo_tag).setVisibility(View.GONE);
                // getImageUrl must be non-null; an empty URL skips the image.
                if (!homeData.getImageUrl().isEmpty()) {
                    RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                    String imgUrl = homeData.getImageUrl();
                    if (imgUrl.endsWith(".gif")) {
                        Glide.with(activity).asGif().load(imgUrl).into(ivAdImg);
                    } else {
                        Glide.with(activity).load(imgUrl).into(ivAdImg);
                    }
                }
                clickableViews.add(view);
                break;
            }
            case STYLE_104:
            case STYLE_110:
            case STYLE_112: {
                view.findViewById(R.id.tv_ad_title).setVisibility(View.GONE);
                view.findViewById(R.id.fl_conten).setVisibility(View.GONE);
                TextView tvAdDetail = view.findViewById(R.id.tv_ad_detail);
                tvAdDetail.setVisibility(View.GONE);
                if (!homeData.getImageUrl().isEmpty()) {
                    RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                    ImageView source = view.findViewById(R.id.iv_ad_logo_tag);
                    ivAdImg.setVisibility(View.VISIBLE);
                    source.setVisibility(View.GONE);
                    int serviceWidth = DisplayUtil.getScreenSize(activity)[0];
                    serviceWidth = serviceWidth - DisplayUtil.dp2px(activity, 106);
                    // The image is decoded at screen width minus 106 dp by that width over 1.78
                    // and center-cropped; 1080 px at density 3 gives 762 by 428.
                    RequestOptions options = new RequestOptions().override(serviceWidth, (int) (serviceWidth / 1.78)).centerCrop();
                    String imgUrl = homeData.getImageUrl();
                    if (imgUrl.endsWith(".gif")) {
                        Glide.with(activity).asGif().load(imgUrl).apply(options).into(ivAdImg);
                    } else {
                        Glide.with(activity).load(imgUrl).apply(options).into(ivAdImg);
                    }
                }
                if (adStyle == STYLE_104) {
                    view.findViewById(R.id.iv_detail_icon).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_detail_text).setVisibility(View.GONE);
                }
                // Only style 110 shows the detail button, with a fixed details label.
                if (adStyle == STYLE_110) {
                    tvAdDetail.setVisibility(View.VISIBLE);
                    tvAdDetail.setText("查看详情");

                }
                clickableViews.add(view.findViewById(R.id.fl_video_container));
                clickableViews.add(view.findViewById(R.id.tv_ad_detail));
                break;
            }
            case STYLE_105: {

                view.findViewById(R.id.tv_ad_title).setVisibility(View.GONE);
                view.findViewById(R.id.iv_ad_logo_tag).setVisibility(View.GONE);
                if (!homeData.getImageUrl().isEmpty()) {
                    RoundedImageView ivAdImg = view.findViewById(R.id.riv_ad_img);
                    RequestOptions options = new RequestOptions().fitCenter();
                    String imgUrl = homeData.getImageUrl();
                    if (imgUrl.endsWith(".gif")) {
                        Glide.with(activity).asGif().load(imgUrl).apply(options).into(ivAdImg);
                    } else {
                        Glide.with(activity).load(imgUrl).apply(options).into(ivAdImg);
                    }


                }

                clickableViews.add(view);
                break;

            }
            default:
                break;
        }
        homeData.registerViewForInteraction((ViewGroup) view, clickableViews, new NativeAd.NativeAdInteractionListener() {

            @Override
            public void onAdClick(NativeAd adView) {
                // The in-house interaction type is sent as the actionType string; the numeric
                // interaction type stays 0.
                dispatchReportClick(FeedAdManager.this, SOURCE_HOME, config, "" + adView.getInteractionType(), 0, 0, null);
                if (adView != null) {
                    setAdClickedFlag(FeedAdManager.this, false);
                }
                ToastUtil.showIfDebug(AppContextHolder.getInstance().getContext(), "self-Click");
            }

            @Override
            public void onAdShow(View v, NativeAd adView) {
                dispatchReportShow(FeedAdManager.this, SOURCE_HOME, config, view, "" + adView.getInteractionType(), 0, null);
                ToastUtil.showIfDebug(AppContextHolder.getInstance().getContext(), "self-show");

            }

            @Override
            public void onClose() {

            }
        });

    }

    /**
     * Logs a success detail event and a view event; unlike request, show, click and failure, both
     * go through AdStatistics whatever outsideAd is. value carries the SDK interaction type where
     * the caller has one, otherwise null.
     */
    private void reportLoadSuccess(AdSlotConfig config, String source, Object value) {
        AdStatistics.getInstance().logAdDetail("ad_event", "Advertisement", "request_ad_success", "request_ad_success",
                source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getChannel(),
                config.getPlatformName(), config.getTitle(), sequenceNumber, null, null, null, value, null, 0, 0L, 0L, null, null,
                config.getExtra(), config.getTag());


        AdStatistics.getInstance().logAdEvent("view", "outside_ad", "request_ad_success",
                source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getPackageName(),
                config.getChannel(), config.getTitle(), sequenceNumber, null, null, null, value, null, 0, 0L,
                null, null, config.getExtra(), config.getTag());
    }

    /**
     * Logs a click detail event, then a click event to the sink chosen by outsideAd, a more-like
     * event for muted configs, and finally notifies the listener. clickType is 0 for a plain click
     * and 1 for a creative-button click in the TT native paths.
     */
    private void reportClick(String source, AdSlotConfig config, String actionType, int interactionType, int clickType, String title) {
        AdStatistics.getInstance().logAdDetail("ad_event", "Advertisement", "click_ad", "click_ad",
                source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getChannel(),
                config.getPlatformName(), config.getTitle(), sequenceNumber, null, null, title, interactionType, null, clickType, 0L, 0L, null, null,
                config.getExtra(), config.getTag());

        if (outsideAd) {
            AdStatistics.getInstance().logAdEvent("click", "outside_ad", "click_ad",
                    source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getPackageName(),
                    config.getChannel(), config.getTitle(), sequenceNumber, null, null, title, interactionType, null, clickType, 0L,
                    null, null, config.getExtra(), config.getTag());
        } else {

            TaskStatistics.getInstance().logAdSpaceEvent("click", "outside_ad", "click_ad", source, config.getAdSpaceId(), config.getAdSpaceName(), "" + config.getAdType(),
                    "" + config.getAppId(), config.getPlatformName(), null, null, "" + requestStartTime, String.valueOf(createdTime), actionType, null,
                    config.getReportExtra(), config.getChannel(), config.getTitle());
        }

        if (config.isMuted()) {
            TaskStatistics.getInstance().logAdSpaceEvent("click", "reward_page_" + config.getPlatformName(), "click_more_like", null, config.getAdSpaceId(), config.getAdSpaceName(), "" + config.getAdType(),
                    "" + config.getAppId(), config.getPlatformName(), config.getRewardUrl(), null, "" + requestStartTime, String.valueOf(createdTime), null,
                    null, config.getReportExtra(), config.getChannel(), config.getTitle());
        }

        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    /**
     * Shared failure path: clears the container when this was the last config, logs the failure,
     * then drops the head, loads the next config and counts the failure. When configs fail through
     * here one after another, the final loadNextAd finds the list empty and calls onAdFailed.
     */
    private void reportLoadFailed(String source, AdSlotConfig config, int code, String message) {

        // With size below 2 no config follows, so the spinner is stopped and the container
        // emptied; otherwise the loading layout stays for the next attempt.
        if (container != null && adList.size() < 2) {

            if (loadingView != null) {

                loadingView.stop();
            }
            container.removeAllViews();
        }

        AdStatistics.getInstance().logAdDetail("ad_event", "Advertisement", "request_ad_failed", "request_ad_failed",
                source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getChannel(),
                config.getPlatformName(), config.getTitle(), sequenceNumber, "" + code, message, null, null, null, 0, 0L, 0L, null, null,
                config.getExtra(), config.getTag());


        if (outsideAd) {

            AdStatistics.getInstance().logAdEvent("view", "outside_ad", "request_ad_failed",
                    source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getPackageName(),
                    config.getChannel(), config.getTitle(), sequenceNumber, "" + code, message, null, null, null, 0, 0L,
                    null, null, config.getExtra(), config.getTag());
        } else {

            TaskStatistics.getInstance().logAdSpaceEvent("state", "outside_ad", "request_ad_failed", source, config.getAdSpaceId(),
                    config.getAdSpaceName(), "" + config.getAdType(), "" + config.getAppId(), config.getPlatformName(), null, "" + code, "" + requestStartTime,
                    String.valueOf(createdTime), message, null, config.getReportExtra(), config.getChannel(), config.getTitle());
        }

        // Fall back to the next configured ad
        if (adList.size() > 0) {
            adList.remove(0);
            loadNextAd();
            failureCount++;
            sequenceNumber++;
        }

    }


    /**
     * Logs the request detail event, then the view event to the sink chosen by outsideAd; the
     * caller sets requestStartTime first so both carry the new time.
     */
    private void reportRequest(String source, AdSlotConfig config) {

        AdStatistics.getInstance().logAdDetail("ad_event", "Advertisement", "request_ad", "request_ad",
                source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getChannel(),
                config.getPlatformName(), config.getTitle(), sequenceNumber, null, null, null, null, null, 0, 0L, 0L, null, null,
                config.getExtra(), config.getTag());


        if (outsideAd) {

            AdStatistics.getInstance().logAdEvent("view", "outside_ad", "request_ad",
                    source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getPackageName(),
                    config.getChannel(), config.getTitle(), sequenceNumber, null, null, null, null, null, 0, 0L,
                    null, null, config.getExtra(), config.getTag());
        } else {

            TaskStatistics.getInstance().logAdSpaceEvent("view", "outside_ad", "request_ad", source, config.getAdSpaceId(),
                    config.getAdSpaceName(), "" + config.getAdType(), "" + config.getAppId(), config.getPlatformName(), null, null, "" + requestStartTime,
                    String.valueOf(createdTime), null, null, config.getReportExtra(), config.getChannel(), config.getTitle());
        }


    }

    /**
     * Logs only the first exposure of a request: it returns while showPending is false and clears
     * it after logging. It then calls onShow, and for style 106 with a view also hands the view to
     * onAdViewReady.
     */
    private void reportAdShow(String source, AdSlotConfig config, View view, String actionType, int interactionType, String title) {
        if (!showPending) {
            return;
        }
        AdStatistics.getInstance().logAdDetail("ad_event", "Advertisement", "show_ad", "show_ad",
                source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getChannel(),
                config.getPlatformName(), config.getTitle(), sequenceNumber, null, null, title, interactionType, null, 0, 0L, 0L, null, null,
                config.getExtra(), config.getTag());
        if (outsideAd) {
            AdStatistics.getInstance().logAdEvent("view", "outside_ad", "show_ad",
                    source, config.getAdType(), config.getSlotId(), requestStartTime, config.getTimeout(), config.getCodeId(), config.getPackageName(),
                    config.getChannel(), config.getTitle(), sequenceNumber, null, null, title, interactionType, null, 0, 0L,
                    null, null, config.getExtra(), config.getTag());
        } else {
            TaskStatistics.getInstance().logAdSpaceEvent("view", "outside_ad", "show_ad", source, config.getAdSpaceId(),
                    config.getAdSpaceName(), "" + config.getAdType(), "" + config.getAppId(), config.getPlatformName(), null, null, "" + requestStartTime,
                    String.valueOf(createdTime), actionType, null, config.getReportExtra(), config.getChannel(), config.getTitle());
        }
        showPending = false;
        if (adListener != null) {
            adListener.onShow();
            if (adStyle == STYLE_106 && view != null) {
                adListener.onAdViewReady(view);
            }
        }
    }

    /**
     * Hands the ad to AdEventReporter with the request and creation times, outsideAd and the
     * config, for its download events.
     */
    private void trackAd(AdSlotConfig config, Object ad) {
        AdEventReporter.bindDownloadListener(activity, requestStartTime, createdTime, config, ad, outsideAd, null);
    }

    /**
     * Must be set before loadAd to affect binding.
     */
    public void setVariant(int variant) {
        this.variant = variant;
    }

    /**
     * Must be set before loadAd so the first request event goes to the intended sink.
     */
    public void setOutsideAd(boolean outsideAd) {
        this.outsideAd = outsideAd;
    }

    /**
     * Binds a mediation native ad into a holder-backed layout: sets up the dislike button, the
     * show and click listener, registers click and creative views with the binder, then fills
     * title, description, source, icon and the action button.
     */
    private void bindAdHolder(View view, AdViewHolder holder, com.bytedance.msdk.api.nativeAd.TTNativeAd ad, TTViewBinder binder) {
        if (ad.hasDislike()) {
            TTAdDislike dislike = ad.getDislikeDialog(activity);

            holder.dislikeView.setVisibility(View.VISIBLE);
            holder.dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dislike callback is attached each time the button is pressed, just after
                    // the dialog is shown; choosing a reason empties the container.
                    dislike.showDislikeDialog();
                    dislike.setDislikeCallback(new TTDislikeCallback() {
                        @Override
                        public void onSelected(int i, String s) {
                            ToastUtil.showIfDebug(activity, "点击 " + s);
                            container.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.showIfDebug(activity, "dislike 点击了取消");
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
            });
        } else {
            if (holder.dislikeView != null) {
                holder.dislikeView.setVisibility(View.GONE);
            }
        }

        ad.setTTNativeAdListener(new TTNativeAdListener() {

            @Override
            public void onAdClick() {
                ToastUtil.showIfDebug(activity, "广告被点击");
                // Reads the head config, as the express listener does, and stamps it with the
                // filling network's ids before reporting.
                AdSlotConfig config = adList.get(0);
                config.setPlatformCode(String.valueOf(ad.getAdNetworkPlatformId()));
                config.setTag(ad.getAdNetworkRitId());
                dispatchReportClick(FeedAdManager.this, SOURCE_NEW_CHUANSHANJIA, config, null, 0, 0, null);

            }

            @Override
            public void onAdShow() {
                ToastUtil.showIfDebug(activity, "广告展示");
                AdSlotConfig config = adList.get(0);
                config.setPlatformCode(String.valueOf(ad.getAdNetworkPlatformId()));
                config.setTag(ad.getAdNetworkRitId());
                dispatchReportShow(FeedAdManager.this, SOURCE_NEW_CHUANSHANJIA, config, null, null, 0, null);
            }
        });
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(view);
        // The root and all text, icon and picture views are clickable; only the action button
        // counts as the creative view.
        clickViewList.add(holder.sourceView);
        clickViewList.add(holder.titleView);
        clickViewList.add(holder.descriptionView);
        clickViewList.add(holder.iconView);

        if (holder instanceof LargePicHolder) {
            clickViewList.add(((LargePicHolder) holder).imageView);
        } else if (holder instanceof SmallPicHolder) {
            clickViewList.add(((SmallPicHolder) holder).imageView);
        } else if (holder instanceof ImageViewHolderVertical) {
            clickViewList.add(((ImageViewHolderVertical) holder).imageView);
        } else if (holder instanceof LargeVideoHolder) {
            clickViewList.add(((LargeVideoHolder) holder).videoContainer);
        } else if (holder instanceof GroupPicHolder) {
            GroupPicHolder groupPicHolder = (GroupPicHolder) holder;
            clickViewList.add(groupPicHolder.imageView1);
            clickViewList.add(groupPicHolder.imageView2);
            clickViewList.add(groupPicHolder.imageView3);
        }
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(holder.actionButton);
        ad.registerView((ViewGroup) view, clickViewList, creativeViewList, binder);

        holder.titleView.setText(ad.getTitle());
        holder.descriptionView.setText(ad.getDescription());
        // An empty source falls back to a fixed source label.
        holder.sourceView.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());
        String iconUrl = ad.getIconUrl();
        if (iconUrl != null) {
            Glide.with(activity).load(iconUrl).into(holder.iconView);
        }

        Button actionButton = holder.actionButton;
        // Types 2, 3 and 4 prefer the SDK action text and fall back to a details or download
        // label; 5 shows a call label; other types hide the button.
        switch (ad.getInteractionType()) {
            case 5:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("立即拨打");
                break;
            case 2:
            case 3:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                break;
            case 4:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                break;
            default:
                actionButton.setVisibility(View.GONE);
                ToastUtil.showIfDebug(activity, "交互类型异常");
        }
    }

    /**
     * Each create*View method inflates its layout, fills a holder, builds a TTViewBinder whose ids
     * match that layout, binds through bindAdHolder and loads images; binder ids must stay in step
     * with the layout.
     */
    private View createVerticalPicView(@NonNull com.bytedance.msdk.api.nativeAd.TTNativeAd ad) {
        View verticalView = LayoutInflater.from(activity).inflate(R.layout.view_ad_vertical_pic, container, false);
        ImageViewHolderVertical holder = new ImageViewHolderVertical();
        holder.titleView = verticalView.findViewById(R.id.tv_listitem_ad_title);
        holder.sourceView = verticalView.findViewById(R.id.tv_listitem_ad_source);
        holder.descriptionView = verticalView.findViewById(R.id.tv_listitem_ad_desc);
        holder.imageView = verticalView.findViewById(R.id.iv_listitem_image);
        holder.iconView = verticalView.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = verticalView.findViewById(R.id.iv_listitem_dislike);
        holder.actionButton = verticalView.findViewById(R.id.btn_listitem_creative);
        holder.logoLayout = verticalView.findViewById(R.id.tt_ad_logo);
        TTViewBinder binder
                = new TTViewBinder.Builder(R.layout.view_ad_vertical_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .decriptionTextId(R.id.tv_listitem_ad_desc)
                .mainImageId(R.id.iv_listitem_image)
                .iconImageId(R.id.iv_listitem_icon)
                .callToActionId(R.id.btn_listitem_creative)
                .sourceId(R.id.tv_listitem_ad_source)
                .logoLayoutId(R.id.tt_ad_logo)
                .build();
        holder.binder = binder;

        bindAdHolder(verticalView, holder, ad, binder);
        if (ad.getImageUrl() != null) {
            Glide.with(activity).load(ad.getImageUrl()).into(holder.imageView);
        }
        return verticalView;
    }

    private View createLargeVideoView(@NonNull com.bytedance.msdk.api.nativeAd.TTNativeAd ad) {
        View largeVideoView = LayoutInflater.from(activity).inflate(R.layout.view_ad_large_video, container, false);
        LargeVideoHolder videoHolder = new LargeVideoHolder();
        videoHolder.titleView = largeVideoView.findViewById(R.id.tv_listitem_ad_title);
        videoHolder.descriptionView = largeVideoView.findViewById(R.id.tv_listitem_ad_desc);
        videoHolder.sourceView = largeVideoView.findViewById(R.id.tv_listitem_ad_source);
        videoHolder.videoContainer = largeVideoView.findViewById(R.id.iv_listitem_video);
        videoHolder.iconView = largeVideoView.findViewById(R.id.iv_listitem_icon);
        videoHolder.dislikeView = largeVideoView.findViewById(R.id.iv_listitem_dislike);
        videoHolder.actionButton = largeVideoView.findViewById(R.id.btn_listitem_creative);
        videoHolder.logoLayout = largeVideoView.findViewById(R.id.tt_ad_logo);


        // The video layout maps its container as the media view instead of a main image.
        TTViewBinder binder = new TTViewBinder.Builder(R.layout.view_ad_large_video)
                .titleId(R.id.tv_listitem_ad_title)
                .sourceId(R.id.tv_listitem_ad_source)
                .decriptionTextId(R.id.tv_listitem_ad_desc)
                .mediaViewIdId(R.id.iv_listitem_video)
                .callToActionId(R.id.btn_listitem_creative)
                .logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_listitem_icon)
                .build();
        videoHolder.binder = binder;

        // The video events only produce debug toasts.
        ad.setTTVideoListener(new TTVideoListener() {

            @Override
            public void onVideoError(com.bytedance.msdk.api.AdError adError) {
                ToastUtil.showIfDebug(activity, "广告视频播放出错");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoCompleted() {
                ToastUtil.showIfDebug(activity, "广告播放完成");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoPause() {
                ToastUtil.showIfDebug(activity, "广告视频暂停");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoResume() {
                ToastUtil.showIfDebug(activity, "广告视频继续播放");
                getLogTag(FeedAdManager.this);
            }

            @Override
            public void onVideoStart() {
                ToastUtil.showIfDebug(activity, "广告视频开始播放");
                getLogTag(FeedAdManager.this);
            }

        });

        bindAdHolder(largeVideoView, videoHolder, ad, binder);
        return largeVideoView;
    }

    private View createGroupPicView(@NonNull com.bytedance.msdk.api.nativeAd.TTNativeAd ad) {
        View groupPicView = LayoutInflater.from(activity).inflate(R.layout.view_ad_group_pic, container, false);
        GroupPicHolder groupPicHolder = new GroupPicHolder();
        groupPicHolder.titleView = groupPicView.findViewById(R.id.tv_listitem_ad_title);
        groupPicHolder.sourceView = groupPicView.findViewById(R.id.tv_listitem_ad_source);
        groupPicHolder.descriptionView = groupPicView.findViewById(R.id.tv_listitem_ad_desc);
        groupPicHolder.imageView1 = groupPicView.findViewById(R.id.iv_listitem_image1);
        groupPicHolder.imageView2 = groupPicView.findViewById(R.id.iv_listitem_image2);
        groupPicHolder.imageView3 = groupPicView.findViewById(R.id.iv_listitem_image3);
        groupPicHolder.iconView = groupPicView.findViewById(R.id.iv_listitem_icon);
        groupPicHolder.dislikeView = groupPicView.findViewById(R.id.iv_listitem_dislike);
        groupPicHolder.actionButton = groupPicView.findViewById(R.id.btn_listitem_creative);
        groupPicHolder.logoLayout = groupPicView.findViewById(R.id.tt_ad_logo);
        TTViewBinder binder = new TTViewBinder.Builder(R.layout.view_ad_group_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .decriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image1)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .build();

        groupPicHolder.binder = binder;
        bindAdHolder(groupPicView, groupPicHolder, ad, binder);
        // The three images load only when the list has at least three entries; with fewer, the
        // slots stay empty.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            String imageUrl1 = ad.getImageList().get(0);
            String imageUrl2 = ad.getImageList().get(1);
            String imageUrl3 = ad.getImageList().get(2);
            if (imageUrl1 != null) {
                Glide.with(activity).load(imageUrl1).into(groupPicHolder.imageView1);
            }
            if (imageUrl2 != null) {
                Glide.with(activity).load(imageUrl2).into(groupPicHolder.imageView2);
            }
            if (imageUrl3 != null) {
                Glide.with(activity).load(imageUrl3).into(groupPicHolder.imageView3);
            }
        }
        return groupPicView;
    }

    private View createLargePicView(@NonNull com.bytedance.msdk.api.nativeAd.TTNativeAd ad) {
        View largePicView = LayoutInflater.from(activity).inflate(R.layout.view_ad_large_pic, container, false);
        LargePicHolder holder = new LargePicHolder();
        holder.titleView = largePicView.findViewById(R.id.tv_listitem_ad_title);
        holder.descriptionView = largePicView.findViewById(R.id.tv_listitem_ad_desc);
        holder.sourceView = largePicView.findViewById(R.id.tv_listitem_ad_source);
        holder.imageView = largePicView.findViewById(R.id.iv_listitem_image);
        holder.iconView = largePicView.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = largePicView.findViewById(R.id.iv_listitem_dislike);
        holder.actionButton = largePicView.findViewById(R.id.btn_listitem_creative);
        holder.logoLayout = largePicView.findViewById(R.id.tt_ad_logo);

        TTViewBinder binder = new TTViewBinder.Builder(R.layout.view_ad_large_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .decriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image)
                .callToActionId(R.id.btn_listitem_creative)
                .logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_listitem_icon)
                .build();

        holder.binder = binder;
        bindAdHolder(largePicView, holder, ad, binder);
        if (ad.getImageUrl() != null) {
            Glide.with(activity).load(ad.getImageUrl()).into(holder.imageView);
        }
        return largePicView;
    }

    private View createSmallPicView(@NonNull com.bytedance.msdk.api.nativeAd.TTNativeAd ad) {
        SmallPicHolder holder = new SmallPicHolder();
        View smallPicView = LayoutInflater.from(activity).inflate(R.layout.view_ad_small_pic, container, false);
        holder.titleView = smallPicView.findViewById(R.id.tv_listitem_ad_title);
        holder.sourceView = smallPicView.findViewById(R.id.tv_listitem_ad_source);
        holder.descriptionView = smallPicView.findViewById(R.id.tv_listitem_ad_desc);
        holder.imageView = smallPicView.findViewById(R.id.iv_listitem_image);
        holder.iconView = smallPicView.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = smallPicView.findViewById(R.id.iv_listitem_dislike);
        holder.actionButton = smallPicView.findViewById(R.id.btn_listitem_creative);
        TTViewBinder binder = new TTViewBinder.Builder(R.layout.view_ad_small_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .sourceId(R.id.tv_listitem_ad_source)
                .decriptionTextId(R.id.tv_listitem_ad_desc)
                .mainImageId(R.id.iv_listitem_image)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .build();

        holder.binder = binder;
        bindAdHolder(smallPicView, holder, ad, binder);
        if (ad.getImageUrl() != null) {
            // Glide is scoped to the container view here rather than the activity.
            Glide.with(container).load(ad.getImageUrl()).into(holder.imageView);
        }
        return smallPicView;
    }

    /**
     * Only 104, 110, 112 and 120 (112's layout) have a recommend layout. Other styles return
     * null, and the callers stop without showing anything.
     */
    private View createRecommendLayout() {
        View recommendLayout = null;
        switch (adStyle) {
            case STYLE_104: {
                recommendLayout = LayoutInflater.from(activity).inflate(R.layout.custom_default_ad_recommend_new, container, false);
                break;
            }
            case STYLE_110: {
                recommendLayout = LayoutInflater.from(activity).inflate(R.layout.custom_default_ad_recommend_four, container, false);
                break;
            }
            case STYLE_120:
            case STYLE_112: {
                recommendLayout = LayoutInflater.from(activity).inflate(R.layout.custom_default_ad_recommend_four_new, container, false);

                break;
            }
            default:
                break;
        }
        return recommendLayout;

    }

    /**
     * The static helpers from here on forward to the matching private method or field of the given
     * manager, so the listeners above reach them through one entry each.
     */
    public static void dispatchBindNativeAd(FeedAdManager feedBannerAd, AdSlotConfig config, View view, TTNativeAd mTTAd) {
        feedBannerAd.bindNativeInteraction(config, view, mTTAd);
    }

    public static boolean setAdClickedFlag(FeedAdManager feedBannerAd, boolean adClickedFlag) {
        feedBannerAd.adClickedFlag = adClickedFlag;
        return adClickedFlag;
    }

    public static void dispatchBindExpressAd(FeedAdManager feedBannerAd, AdSlotConfig config, TTNativeExpressAd mTTAd) {
        feedBannerAd.bindExpressAd(config, mTTAd);
    }

    public static NativeUnifiedADData getNativeAdData(FeedAdManager feedBannerAd) {
        return feedBannerAd.nativeAdData;
    }

    public static NativeUnifiedADData setNativeAdData(FeedAdManager feedBannerAd, NativeUnifiedADData nativeUnifiedADData) {
        feedBannerAd.nativeAdData = nativeUnifiedADData;
        return nativeUnifiedADData;
    }

    public static TTBannerViewAd getBannerAd(FeedAdManager feedBannerAd) {
        return feedBannerAd.bannerAd;
    }

    public static void dispatchBindGdtAd(FeedAdManager feedBannerAd, NativeUnifiedADData nativeAdData, View view, AdSlotConfig adSlot) {
        feedBannerAd.bindGdtView(nativeAdData, view, adSlot);
    }

    public static void dispatchBindHomeAd(FeedAdManager feedBannerAd, AdSlotConfig config, View view, NativeAd nativeAd) {
        feedBannerAd.bindHomeView(config, view, nativeAd);
    }

    public static void dispatchReportClick(FeedAdManager feedBannerAd, String source, AdSlotConfig config, String actionType, int interactionType, int clickType, String title) {
        feedBannerAd.reportClick(source, config, actionType, interactionType, clickType, title);
    }

    public static void dispatchReportShow(FeedAdManager feedBannerAd, String source, AdSlotConfig config, View view, String actionType, int interactionType, String title) {
        feedBannerAd.reportAdShow(source, config, view, actionType, interactionType, title);
    }

    public static void dispatchReportFailed(FeedAdManager feedBannerAd, String source, AdSlotConfig config, int code, String message) {
        feedBannerAd.reportLoadFailed(source, config, code, message);
    }

    public static void dispatchReportSuccess(FeedAdManager feedBannerAd, AdSlotConfig config, String source, Object value) {
        feedBannerAd.reportLoadSuccess(config, source, value);
    }

    public static LoadingView getLoadingView(FeedAdManager feedBannerAd) {
        return feedBannerAd.loadingView;
    }

    public static ViewGroup getContainer(FeedAdManager feedBannerAd) {
        return feedBannerAd.container;
    }

    public static List getAdList(FeedAdManager feedBannerAd) {
        return feedBannerAd.adList;
    }

    public static int getAdStyle(FeedAdManager feedBannerAd) {
        return feedBannerAd.adStyle;
    }

    public static long getRenderStartTime(FeedAdManager feedBannerAd) {
        return feedBannerAd.renderStartTime;
    }

    public static long setRenderStartTime(FeedAdManager feedBannerAd, long startTime) {
        feedBannerAd.renderStartTime = startTime;
        return startTime;
    }

    public static String getLogTag(FeedAdManager feedBannerAd) {
        return feedBannerAd.logTag;
    }

    public static View getSmallPicView(FeedAdManager feedBannerAd, com.bytedance.msdk.api.nativeAd.TTNativeAd ad) {
        return feedBannerAd.createSmallPicView(ad);
    }

    public static View getLargePicView(FeedAdManager feedBannerAd, com.bytedance.msdk.api.nativeAd.TTNativeAd ad) {
        return feedBannerAd.createLargePicView(ad);
    }

    public static View getGroupPicView(FeedAdManager feedBannerAd, com.bytedance.msdk.api.nativeAd.TTNativeAd ad) {
        return feedBannerAd.createGroupPicView(ad);
    }

    public static View getLargeVideoView(FeedAdManager feedBannerAd, com.bytedance.msdk.api.nativeAd.TTNativeAd ad) {
        return feedBannerAd.createLargeVideoView(ad);
    }

    public static View getVerticalPicView(FeedAdManager feedBannerAd, com.bytedance.msdk.api.nativeAd.TTNativeAd ad) {
        return feedBannerAd.createVerticalPicView(ad);
    }

    public static AdListener getAdListener(FeedAdManager feedBannerAd) {
        return feedBannerAd.adListener;
    }

    public static long getRequestStartTime(FeedAdManager feedBannerAd) {
        return feedBannerAd.requestStartTime;
    }

    public static long getCreatedTime(FeedAdManager feedBannerAd) {
        return feedBannerAd.createdTime;
    }

    /**
     * Post-increment: returns the count before adding one.
     */
    public static int incrementFailureCount(FeedAdManager feedBannerAd) {
        return feedBannerAd.failureCount++;
    }

    public static void triggerLoadNextAd(FeedAdManager feedBannerAd) {
        feedBannerAd.loadNextAd();
    }

    public static Activity getActivity(FeedAdManager feedBannerAd) {
        return feedBannerAd.activity;
    }

    /**
     * Inflates a new layout on each call, so each caller gets its own view or null.
     */
    public static View getRecommendView(FeedAdManager feedBannerAd) {
        return feedBannerAd.createRecommendLayout();
    }

    public static void dispatchSimpleNativeBind(FeedAdManager feedBannerAd, AdSlotConfig config, TTNativeAd ad, View view) {
        feedBannerAd.bindSimpleNativeInteraction(config, ad, view);
    }

    public static void dispatchBindContainer(FeedAdManager feedBannerAd, TTNativeAd ad, View view) {
        feedBannerAd.bindNativeAdContainer(ad, view);

    }

    public static void dispatchBindImage(FeedAdManager feedBannerAd, TTNativeAd ad, View view) {
        feedBannerAd.bindNativeImage(ad, view);
    }

    public static boolean setClickPending(FeedAdManager feedBannerAd, boolean clickPending) {
        feedBannerAd.clickPending = clickPending;
        return clickPending;
    }

    public static boolean isShowPending(FeedAdManager feedBannerAd) {
        return feedBannerAd.showPending;
    }

    public static boolean setShowPending(FeedAdManager feedBannerAd, boolean showPending) {
        feedBannerAd.showPending = showPending;
        return showPending;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Parameter names differ from the fields: autoProp sets autoRefreshEnabled, nextProp
     * isPreloaded, intValue refreshIntervalSec, cycle maxRetryCount and flowGroupId placementTag.
     */
    public void setConfig(boolean autoProp, boolean nextProp, int intValue, int cycle, String flowGroupId) {
        this.autoRefreshEnabled = autoProp;
        this.refreshIntervalSec = intValue;
        this.isPreloaded = nextProp;
        this.maxRetryCount = cycle;
        this.placementTag = flowGroupId;
    }

    /**
     * Counts configs dropped by reportLoadFailed, by loadFeedAd's error and by the zero-height
     * TUIA check; the GDT unified no-fill drop does not count.
     */
    public int getFailureCount() {
        return failureCount;
    }

    /**
     * onAdViewReady can receive null on some failure paths and for enabled express ads, or a view
     * for style 106 and pooled style 120. onAdFailed comes only from loadNextAd once the list is
     * empty.
     */
    public interface AdListener {
        void onAdViewReady(View adView);

        void onAdClicked();

        void onShow();

        void onAdFailed(int code, String message);
    }

    public static class TitleHolder {
        public TextView titleView;

        private TitleHolder() {
        }
    }

    /**
     * Base of the view holders filled by the create*View methods and read by bindAdHolder;
     * subclasses add the picture or video views that bindAdHolder puts in the click list.
     */
    public static class AdViewHolder {
        public TTViewBinder binder;
        public ImageView iconView;
        public ImageView dislikeView;
        public Button actionButton;
        public TextView titleView;
        public TextView descriptionView;
        public TextView sourceView;
        public RelativeLayout logoLayout;

        private AdViewHolder() {
        }
    }

    public static class ContainerHolder {
        public FrameLayout containerLayout;

        private ContainerHolder() {
        }
    }

    /**
     * Three image slots, each loaded from one of the first three image URLs.
     */
    public static class GroupPicHolder extends AdViewHolder {
        public ImageView imageView1;
        public ImageView imageView2;
        public ImageView imageView3;

        private GroupPicHolder() {
        }
    }

    public static class ImageViewHolderVertical extends AdViewHolder {
        public ImageView imageView;

        private ImageViewHolderVertical() {
        }
    }

    public static class SmallPicHolder extends AdViewHolder {
        public ImageView imageView;

        private SmallPicHolder() {
        }
    }

    public static class LargePicHolder extends AdViewHolder {
        public ImageView imageView;

        private LargePicHolder() {
        }
    }

    public static class LargeVideoHolder extends AdViewHolder {
        public FrameLayout videoContainer;

        private LargeVideoHolder() {
        }
    }
}
