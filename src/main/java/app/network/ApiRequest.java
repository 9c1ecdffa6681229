/*
 * Base class for API callers that supplies the shared request queue, the host and URL builders,
 * the request envelope and the common device and user parameters. Subclasses provide
 * getPathPrefix, and a full address is built as host, then prefix, then path. buildCommonUrl and
 * buildPathUrl also add fixed query values and a timestamp. cancelRequests releases the queue and
 * context, so an instance should not send requests after that call.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;

import app.account.AccountManager;
import app.config.ConfigStore;
import app.debug.DebugConfig;
import app.store.AppContextHolder;
import app.store.AppPrefs;
import app.store.device.DeviceInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest {

    @Deprecated
    private static final int LEGACY_FLAG = 0;  // handle
    private static final int LEGACY_CODE = 0; // shandle
    /**
     * The common queue from RequestQueues, shared by every ApiRequest instance.
     */
    public RequestQueue requestQueue;
    public ApiCallback callback;
    public Context context;

    public ApiRequest() {
        // The context comes from AppContextHolder, not from a constructor argument. On the first
        // construction it must be non-null, because getCommonQueue reads its cache directory to
        // create the queue.
        context = AppContextHolder.getInstance().getContext();
        requestQueue = RequestQueues.getCommonQueue(context);
    }

    /**
     * In test builds, a non-empty host that HostConfig read from the test file takes priority;
     * otherwise DebugConfig.isAltEnv() chooses the host.
     */
    public static String getHost() {
        if (DebugConfig.isTestEnv()) {
            String host = HostConfig.getInstance().getHost();
            return host.isEmpty() ? (DebugConfig.isAltEnv() ? "" : "") : host;
        } else {
            return DebugConfig.isAltEnv() ? "" : "";
        }
    }

    /**
     * Rebuilt on every call from current preferences, device info and ConfigStore, so a new token
     * or city appears in the next request. With no context it returns an empty object. A
     * JSONException stops the filling partway and returns the keys added so far.
     */
    public static JSONObject getCommonParams() {
        Context context = AppContextHolder.getInstance().getContext();
        JSONObject object = new JSONObject();
        if (context != null) {
            try {
                object.put("product_id", AppPrefs.getProductId());
                object.put("prdid", AppPrefs.getProductId());
                object.put("product_group", AppPrefs.getProductGroup());
                object.put("cversion", DeviceInfo.getVersionCode(context));
                object.put("site_id", AppPrefs.getSiteId());
                object.put("phoneid", DeviceInfo.getPhoneId(context));
                object.put("imei", DeviceInfo.getImei(context));
                object.put("", DeviceInfo.getPhoneId(context));
                object.put("mac", DeviceInfo.getMac(context));
                object.put("oaid", AppPrefs.getOaid());
                object.put("access_token", AccountManager.getInstance().getToken());
                object.put("channel_platform", AppPrefs.getChannelPlatform());
                object.put("channel", AppPrefs.getChannel());
                object.put("advertiser_id", AppPrefs.getAdvertiserId());
                object.put("campaign_id", AppPrefs.getCampaignId());
                object.put("plan_id", AppPrefs.getPlanId());
                object.put("creative_id", AppPrefs.getCreativeId());
                object.put("", AppPrefs.getMobnum());
                object.put("device_product_new_user", AppPrefs.getDeviceProductNewUser());
                object.put("device_product_group_new_user", AppPrefs.getDeviceProductGroupNewUser());
                object.put("device_global_new_user", AppPrefs.getDeviceGlobalNewUser());
                object.put("return_user", AppPrefs.getReturnUser());
                object.put("plan_stage", AppPrefs.getPlanStage());
                object.put("strategy_id", AppPrefs.getStrategyId());
                object.put("first_second_ad_code", AppPrefs.getFirstSecondAdCode());
                object.put("pversion", "30");
                object.put("cversionname", DeviceInfo.getVersionName(context));
                object.put("lang", DeviceInfo.getLanguage(context));
                object.put("imsi", DeviceInfo.getImsi(context));
                object.put("dpi", DeviceInfo.getDpi(context));
                object.put("", android.os.Build.VERSION.RELEASE + "-" + android.os.Build.VERSION.SDK_INT);
                object.put("net", DeviceInfo.getNetworkType(context));
                object.put("phone", android.os.Build.MODEL);
                object.put("platform", "android");
                object.put("simulator", DeviceInfo.isEmulator(context));
                // A stored city code of "-1" is sent as an empty cityid, the same as an empty
                // code.
                String citycode = ConfigStore.getInstance(context).getCityCode();
                object.put("cityid", TextUtils.isEmpty(citycode) || citycode.equals("-1") ? "" : citycode);
                object.put("city", ConfigStore.getInstance(context).getCity());
                object.put("gcityid", ConfigStore.getInstance(context).getGpsCityCode());
                object.put("lng", "1");
                object.put("lat", "1");
                object.put("", Math.abs(DeviceInfo.getPhoneId(context).hashCode()) % 1000);
                object.put("channel_activity", AppPrefs.getChannelActivity());
                object.put("before_channel", AppPrefs.getBeforeChannel());
                object.put("channel_agent", AppPrefs.getChannelAgent());
                object.put("channel_secondary_group", AppPrefs.getChannelSecondaryGroup());
                object.put("channel_group", AppPrefs.getChannelGroup());
                object.put("first_channel", AppPrefs.getFirstChannel());
                object.put("current_before_channel", AppPrefs.getCurrentBeforeChannel());
                object.put("device_product_channel_new_user", AppPrefs.getDeviceProductChannelNewUser());
                object.put("", AppPrefs.getAdId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Comes from AppPrefs, separately from the access_token field above, which comes from
     * AccountManager.
     */
    public static String getUserAccessToken() {
        return AppPrefs.getUserAccessToken();
    }

    public static void checkDebugMode(String url) {
        DebugConfig.isTestEnv();
    }

    /**
     * cancelAll with a filter that always returns true cancels every pending request in the shared
     * common queue, including requests sent by other ApiRequest instances.
     */
    public void cancelRequests() {
        if (callback != null) {
            callback = null;
        }
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // After this the instance has no queue or context; buildUrl still works, but anything
            // that uses requestQueue or context sees null.
            requestQueue = null;
        }
        context = null;
    }

    public abstract String getPathPrefix();

    public String getBaseUrl() {
        return getHost();
    }

    /**
     * Wraps the payload as {"handle", "shandle", "data": body} using the two legacy constants; if
     * building the wrapper fails, the bare body is returned.
     */
    public JSONObject wrapBody(JSONObject body) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("handle", LEGACY_FLAG);
            bodyObject.put("shandle", LEGACY_CODE);
            bodyObject.put("data", body);
            return bodyObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Builds {"phead": common params}, the body-side counterpart of the phead header set by
     * ApiJsonRequest.
     */
    public JSONObject buildPhead() {
        JSONObject head = new JSONObject();
        try {
            head.put("phead", getCommonParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return head;
    }

    /**
     * For example, host H, prefix "/p" and path "/sport/random" give H + "/p/sport/random"; no
     * separator is added, so prefix and path must carry their own slashes.
     */
    public String buildUrl(String path) {
        return getBaseUrl() + getPathPrefix() + path;
    }

    /**
     * The rd timestamp makes each URL differ from the last, so Volley, which keys its cache on the
     * URL, does not return a cached reply for a repeated call.
     */
    public String buildCommonUrl(int funcode) {
        return getBaseUrl() + getPathPrefix() + "/common?funid=" + funcode + "&shandle=0&handle=0&rd=" + System.currentTimeMillis();
    }

    /**
     * Like buildCommonUrl, but takes an explicit prefix instead of getPathPrefix and leaves out
     * funid; the query string starts directly after path, so path must not already contain one.
     */
    public String buildPathUrl(String pathPrefix, String path) {
        return getBaseUrl() + pathPrefix + path + "?shandle=0&handle=0&rd=" + System.currentTimeMillis();
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    /**
     * Result callback; onResult takes a variable list of values with no fixed shape defined here.
     */
    public interface ApiCallback {
        void onResult(Object... objects);

        void onError();
    }
}
