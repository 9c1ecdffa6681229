/*
 * Acts as the process-wide entry point of the ad module. initSdk stores the context and product
 * settings in AppContextHolder and AppPrefs, starts the OAID lookup and sets up the analytics SDK.
 * launch then brings the device to completeInit, which starts the media and GDT SDKs and calls the
 * caller's Finishable. launch and the loaders read the context that initSdk stores, so initSdk has
 * to run first. The three ad-loading methods refuse to run without a token and create a new loader
 * for each call. Update checks, event logging and device info are thin wrappers over the app's API
 * and statistics classes.
 */
package ad.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.account.AccountManager;
import app.ad.api.ActivationApi;
import app.ads.AdSdkInitializer;
import app.debug.DebugConfig;
import app.network.ApiRequest;
import app.oaid.OaidHelper;
import app.oaid.OaidInit;
import app.statistics.AdStatistics;
import app.statistics.TaskStatistics;
import app.store.AppContextHolder;
import app.store.AppPrefs;
import app.store.device.DeviceInfo;
import core.app.base.permission.PermissionHelper;
import app.util.log.Logger;

import com.qq.e.comm.managers.GDTADManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;
import com.ralrevio.ad.bean.UpdateVo;
import com.ralrevio.ad.dialog.UpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    /**
     * Created lazily by getInstance. AdManager has no other field, so it carries no per-instance
     * state.
     */
    private static AdManager instance;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each creating one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the install event through the analytics SDK with the same type, page, ck_module and
     * campaign fields that initSdk's callback adds to the start, end and crash events. unique_id
     * joins type, page, module, device id and the current millis, e.g.
     * AppBasic_AppInstall_AppInstall_<deviceId>_<millis>. Any exception, including a JSONException
     * from put, is printed and swallowed, so launch carries on.
     */
    private void trackAppInstall() {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("page", "AppInstall");
            eventJson.put("type", "AppBasic");
            eventJson.put("ck_module", "AppInstall");
            eventJson.put("unique_id", "AppBasic_" + "AppInstall" + "_" + "AppInstall" + "_" + AccountManager.getInstance().getDeviceId() + "_" + System.currentTimeMillis());
            eventJson.put("campaign_id", AppPrefs.getCampaignIdAlt());
            eventJson.put("plan_id", AppPrefs.getPlanId());
            eventJson.put("creative_id", AppPrefs.getCreativeIdAlt());
            SensorsDataAPI.sharedInstance().trackAppInstall(eventJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty token (TextUtils.isEmpty covers both) takes the activation path. The install
     * event is sent, the self-built callback is reported, and activateThenInit runs on both
     * success and failure, so finishable is reached either way. With a token, completeInit runs
     * directly and finish is called before launch returns. On both paths the location event is
     * then logged as "1" or "0", from PermissionHelper.hasPermissions for coarse and fine
     * location.
     */
    public void launch(Finishable finishable) {
        if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            trackAppInstall();
            ActivationApi.getInstance().reportSelfBuiltCallback(AppContextHolder.getInstance().getContext(), new ActivationApi.ActivationCallback() {
                @Override
                public void onFailed(String err) {
                    activateThenInit(finishable);
                }

                @Override
                public void onSuccess(JSONObject data) {
                    activateThenInit(finishable);
                }
            });
        } else {
            completeInit(finishable);
        }
        Boolean permission = PermissionHelper.hasPermissions(AppContextHolder.getInstance().getContext(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
        TaskStatistics.getInstance().logTaskEvent("state", "request_limits", "turn_on_location", permission ? "1" : "0", null, null, null, null, null, null);
    }


    /**
     * Forwards ActivationApi.checkUpdate's result to callback unchanged. A null callback is
     * allowed, and the result is then dropped.
     */
    public void fetchConfig(final ActivationApi.ActivationCallback callback) {
        ActivationApi.getInstance().checkUpdate(new ActivationApi.ActivationCallback() {
            @Override
            public void onFailed(String err) {
                if (callback != null) {
                    callback.onFailed(err);
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }


    /**
     * Serializes ApiRequest's common parameters to JSON text, building it anew from
     * getCommonParams on each call.
     */
    public String getDeviceInfo() {
        JSONObject object = ApiRequest.getCommonParams();
        return object.toString();
    }


    /**
     * Runs activation and then completeInit whether activation succeeds or fails, so a failed
     * activation still reaches finish. The error text and the response data are ignored here.
     */
    public void activateThenInit(Finishable finishable) {
        ActivationApi.getInstance().activate(new ActivationApi.ActivationCallback() {
            @Override
            public void onFailed(String err) {
                completeInit(finishable);
            }

            @Override
            public void onSuccess(JSONObject data) {
                completeInit(finishable);
            }
        });
    }


    /**
     * Initialises GDTADManager with the stored context and appId. completeInit always passes
     * AppPrefs.getGdtId, while initSdk passes it only when it is non-empty.
     */
    public void initGdtSdk(String appId) {
        GDTADManager.getInstance().initWith(AppContextHolder.getInstance().getContext(), appId);
    }

    /**
     * Starts the media SDK and GDTADManager with the stored ids and triggers the daily activation.
     * finishable.finish is called last, so the caller continues only after these steps. Unlike
     * initSdk, it does not skip empty ids, and finishable must not be null.
     */
    public void completeInit(Finishable finishable) {
        initMediaSdk(AppPrefs.getSiteId());
        initGdtSdk(AppPrefs.getGdtId());
        ActivationApi.getInstance().activateEveryDay();
        finishable.finish();
    }


    /**
     * Stores context, product id, channel and debug flag before anything else, because the later
     * steps and the other methods read them back from AppContextHolder and AppPrefs. The OAID
     * listener writes the id to AppPrefs whenever it arrives. The analytics SDK is set to
     * auto-track app start and end, record crashes and bridge JavaScript, with logging that
     * follows DebugConfig.
     */
    public void initSdk(Context context, int productId, int channel, boolean debug) {
        AppContextHolder.getInstance().setContext(context);
        AppPrefs.setProductId(productId);
        AppPrefs.setChannel(channel);
        AppPrefs.setIsDebug(debug);
        Logger.init(DebugConfig.isDebug(), "AutoPilot");
        OaidInit.init(context);
        OaidHelper oaidHelper = new OaidHelper(new OaidHelper.IdsListener() {
            @Override
            public void onOaidAvailable(@NonNull String oaid) {
                Logger.log("OAID自带SDK获取的" + oaid);
                AppPrefs.setOaid(oaid);
            }
        });
        oaidHelper.start(context);

        SAConfigOptions saConfigOptions = new SAConfigOptions("https://analytics.example/sa?project=sample");
        saConfigOptions.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START | SensorsAnalyticsAutoTrackEventType.APP_END);
        saConfigOptions.enableLog(DebugConfig.isDebug());
        saConfigOptions.enableTrackAppCrash();
        saConfigOptions.enableJavaScriptBridge(true);
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        try {
            // Super properties are attached to the events the analytics SDK sends from here on.
            // unique_id and product_id both carry the product id.
            JSONObject setup = new JSONObject();
            setup.put("unique_id", AppPrefs.getProductId());
            setup.put("product_id", AppPrefs.getProductId());
            setup.put("product_group", AppPrefs.getProductGroup());
            setup.put("platform", "android");
            setup.put("version_code", DeviceInfo.getVersionCode(context));
            setup.put("channel", AppPrefs.getChannel());
            setup.put("first_second_ad_code", AppPrefs.getFirstSecondAdCode());
            SensorsDataAPI.sharedInstance().registerSuperProperties(setup);
            // Runs for each tracked event, and returning true keeps the event, so every event is
            // still sent even when adding properties throws. Only $AppStart, $AppEnd and
            // AppCrashed are enriched. The "$" is stripped to get page and module, so "$AppStart"
            // gives page AppStart and unique_id AppBasic_AppStart_AppStart_<deviceId>_<millis>.
            SensorsDataAPI.sharedInstance().setTrackEventCallBack(new SensorsDataTrackEventCallBack() {
                @Override
                public boolean onTrackEvent(String eventName, JSONObject eventProperties) {
                    try {
                        if (eventName.equals("$AppStart") || eventName.equals("$AppEnd") || eventName.equals("AppCrashed")) {
                            String replace = eventName.replace("$", "");
                            eventProperties.put("type", "AppBasic");
                            eventProperties.put("page", replace);
                            eventProperties.put("ck_module", replace);
                            eventProperties.put("unique_id", "AppBasic_" + replace + "_" + replace + "_" + AccountManager.getInstance().getDeviceId() + "_" + System.currentTimeMillis());
                            eventProperties.put("campaign_id", AppPrefs.getCampaignIdAlt());
                            eventProperties.put("plan_id", AppPrefs.getPlanId());
                            eventProperties.put("creative_id", AppPrefs.getCreativeIdAlt());
                            eventProperties.put("strategy_id", AppPrefs.getStrategyId());
                            eventProperties.put("plan_stage", AppPrefs.getPlanStage());
                            eventProperties.put("first_second_ad_code", AppPrefs.getFirstSecondAdCode());
                        }
                        return true;
                    } catch (Exception e) {
                        return true;
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // identify and login both use deviceIdentifier_productId. For example, device id "abc" and
        // product 7 give "abc_7", so the anonymous and login ids are the same.
        SensorsDataAPI.sharedInstance().identify(DeviceInfo.getDeviceIdentifier(context) + "_" + AppPrefs.getProductId());
        SensorsDataAPI.sharedInstance().login(DeviceInfo.getDeviceIdentifier(context) + "_" + AppPrefs.getProductId());
        // The SDKs start here only when AppPrefs already holds their ids; completeInit also starts
        // them.
        if (!TextUtils.isEmpty(AppPrefs.getSiteId())) {
            initMediaSdk(AppPrefs.getSiteId());
        }
        if (!TextUtils.isEmpty(AppPrefs.getGdtId())) {
            initGdtSdk(AppPrefs.getGdtId());
        }
    }


    /**
     * Passes the stored context and siteId to AdSdkInitializer. Called from initSdk when the site
     * id is non-empty and from every completeInit.
     */
    public void initMediaSdk(String siteId) {
        AdSdkInitializer.init(AppContextHolder.getInstance().getContext(), siteId);
    }


    /**
     * Throws before any loader exists when AccountManager has no token. Each call gets a new
     * FeedAdLoader, so the listener and spaceId of one request stay separate from another's.
     */
    public void loadFeedAd(Activity activity, int spaceId, int adWidth, final ViewGroup adContainer,
                           final ExpressAdListener listener) throws Exception {
        if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            throw new Exception("需先调用激活软件");
        }
        FeedAdLoader loader = new FeedAdLoader();
        loader.load(activity, spaceId, adWidth, adContainer, listener);
    }


    /**
     * Same token guard as loadFeedAd. parent and countdown go unchanged to a new SplashAdLoader.
     */
    public void loadSplashAd(Activity activity, ViewGroup parent, View countdown, RewardAdListener listener) throws Exception {
        if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            throw new Exception("需先调用激活软件");
        }
        SplashAdLoader splashAdLoader = new SplashAdLoader();
        splashAdLoader.load(activity, parent, countdown, listener);
    }


    /**
     * Same token guard. The new RewardVideoLoader keeps skipCache false, so a cached or in-flight
     * ad for the first slot is reused.
     */
    public void loadRewardVideo(Activity activity, int spaceId, final VideoAdListener listener) throws Exception {
        if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            throw new Exception("需先调用激活软件");
        }
        RewardVideoLoader rewardVideoLoader = new RewardVideoLoader();
        rewardVideoLoader.load(activity, spaceId, listener);
    }


    /**
     * Reads the flags with optBoolean and optString, so missing keys become false or "". Nothing
     * is shown unless needUpdate is true, and forceUpdate is only handed to the dialog. data must
     * not be null.
     */
    public void checkUpdate(Activity activity, JSONObject data) {
        boolean needUpdate = data.optBoolean("needUpdate");
        boolean forceUpdate = data.optBoolean("forceUpdate");
        String description = data.optString("description");
        String downloadUrl = data.optString("downloadUrl");
        if (needUpdate) {
            UpdateVo updateVo = new UpdateVo();
            updateVo.setContent(description);
            updateVo.setUrl(downloadUrl);
            updateVo.setForceUpdate(forceUpdate);
            UpdateDialog updateDialog = new UpdateDialog(activity, updateVo);
            updateDialog.showDialog();
        }
    }


    /**
     * Forwards all four arguments unchanged to AdStatistics.logEvent.
     */
    public void trackEvent(String page, String eventType, String clickModule, JSONObject expandJson) {
        AdStatistics.getInstance().logEvent(page, eventType, clickModule, expandJson);
    }


    /**
     * Returns the constant from AdConfig, not the version code that initSdk reads from the device.
     */
    public String getVersion() {
        return AdConfig.VERSION_NAME;
    }
}
