/*
 * Collects ad analytics. It keeps show and click counters per ad type in local preferences,
 * reports each show or click to the server, and tracks events through the Sensors analytics SDK
 * with those counters attached. reportAdAction updates the counters and posts the action.
 * addCommonFields reads the counters back into a payload, along with three day-since-registration
 * values. The log methods call addCommonFields, add their own fields with placeholders for missing
 * values, and track the event under logType. Callers reach the class through the lazily created
 * singleton, and TaskStatistics uses it as well for its common fields.
 */
package app.statistics;

import app.config.endpoint.ApiPaths;
import app.network.ApiRequest;
import app.network.ServerJsonRequest;
import app.store.AppContextHolder;
import app.store.AppPrefs;
import app.store.DateUtils;
import app.store.device.DeviceInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdStatistics extends ApiRequest {

    /**
     * These three lists define the counter key space: 2 time ranges by 2 actions by 8 ad types
     * gives the 32 keys that addCommonFields writes. Arrays.asList makes each list fixed in size.
     */
    public List<String> adTypes;
    public List<String> timeRanges;
    public List<String> actions;

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance.
     */
    public static volatile AdStatistics instance;
    /**
     * Holds only the most recent report request; each reportAdAction call replaces it.
     */
    private ServerJsonRequest request;

    public AdStatistics() {
        this.adTypes = Arrays.asList("all", "information_steam", "express_interstitial_ad", "full_screen_video", "native_ad", "reward_video", "native_banner", "splash_ad");
        this.timeRanges = Arrays.asList("today", "history");
        this.actions = Arrays.asList("show_ad", "click_ad");
    }

    public static AdStatistics getInstance() {
        if (instance == null) {
            synchronized (AdStatistics.class) {
                if (instance == null) {
                    instance = new AdStatistics();
                }
            }
        }
        return instance;
    }

    public void reportAdAction(String action, String adType) {
        // For each time range the call bumps two counters, the ad type's own and the "all" total,
        // so one action updates four counters.
        for (String timeRange : timeRanges) {
            String adKey = String.format(Constants.PlaceholderValues.emptyValue, timeRange, action, adType);
            String allKey = String.format(Constants.PlaceholderValues.blankValue, timeRange, action, "all");
            // Keys whose formatted text contains "history" go to the user-count store and the
            // others go to the advert-count store; addCommonFields reads them back by the same
            // rule.
            if (adKey.contains("history")) {
                AppPrefs.incrementUserCount(adKey);
                AppPrefs.incrementUserCount(allKey);
            } else {
                AppPrefs.incrementAdvertCount(adKey);
                AppPrefs.incrementAdvertCount(allKey);
            }

        }

        // The URL is built under this class's cash-statistics prefix and then rewritten to the
        // cash-app prefix, so the report goes to a different service path.
        String url = this.buildUrl(Constants.PlaceholderValues.noValue).replace(getPathPrefix(), "cash-app");
        JSONObject params = new JSONObject();
        try {
            params.put("action", action);
            params.put("adType", adType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is ignored on both success and failure; the counters above are already updated
        // whether or not this post arrives.
        request = new ServerJsonRequest(Request.Method.POST, url, params, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Sets a 2500 ms timeout and one retry; the backoff multiplier of 0 keeps the same timeout
        // for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    /**
     * Writes into the object passed in and returns that same object. If a JSONException occurs,
     * filling stops partway and the partly filled object is still returned.
     */
    public JSONObject addCommonFields(JSONObject jsonObject) {
        try {
            for (String timeRange : timeRanges) {
                for (String action : this.actions) {
                    for (String adType : this.adTypes) {
                        String key = String.format(Constants.PlaceholderValues.defaultValue, timeRange, action, adType);
                        jsonObject.put(key, key.contains("history") ? AppPrefs.getUserCount(key) : AppPrefs.getAdvertCount(key));
                    }
                }
            }
            // Each day count runs from a stored registration time to now, computed by
            // DateUtils.daysBetween.
            jsonObject.put("first_register_day", DateUtils.daysBetween(AppPrefs.getFirstRegisterTime(), System.currentTimeMillis()));
            jsonObject.put("first_product_register_day", DateUtils.daysBetween(AppPrefs.getFirstProductRegisterTime(), System.currentTimeMillis()));
            jsonObject.put("first_product_group_register_day", DateUtils.daysBetween(AppPrefs.getFirstProductGroupRegisterTime(), System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 神策统计广告相关曲径
     *
     * @param page                  页面
     * @param ckModule              ck 模块
     * @param position              具体位置
     * @param spaceId               广告位id
     * @param spaceRequestId        广告请求id
     * @param requestId             请求id
     * @param adCode                广告 code
     * @param adName                广告名
     * @param adType                广告类型
     * @param adSpace               应用广告位
     * @param fileName          文件名字
     * @param appName           app名字
     */
    public void logAdEvent(String logType, String page, String ckModule, String position,
                           int spaceId, String spaceRequestId, long requestId, long time, String adCode,
                           String adName, String adType, String adSpace, int requestRank,
                           String errorCode, String errorMessage, String adTitle,
                           Object interactionType, Object videoType, int clickArea, long totalBytes, String fileName,
                           String appName, String secondAdPlatform, String secondAdCode) {

        try {
            String secondPlatform = position;
            String secondCode = adCode;

            // 统计活动广告
            if (Constants.EventName.showAd.equalsIgnoreCase(ckModule) || Constants.EventName.clickAd.equalsIgnoreCase(ckModule)) {
                // Counting happens before addCommonFields below, so the counters sent with this
                // event already include it. adType must not be null here, because toLowerCase is
                // called on it and only JSONException is caught.
                reportAdAction(ckModule, adType.toLowerCase());
            }

            // The common counter and day fields go in first, so any field put later with the same
            // key overwrites them.
            JSONObject jsonObject = addCommonFields(new JSONObject());
            // 分类
            jsonObject.put("log_type", logType);
            // 页面
            jsonObject.put("page", page);
            // ck 模块
            jsonObject.put("ck_module", ckModule);
            // 具体位置
            jsonObject.put("position", position == null ? Constants.PlaceholderValues.defaultValue : position);
            // 广告 Id
            jsonObject.put("space_id", spaceId);
            // 广告 请求 id
            jsonObject.put("space_request_id", spaceRequestId == null ? Constants.PlaceholderValues.defaultValue : spaceRequestId);
            jsonObject.put("request_id", requestId);
            jsonObject.put("", time);
            jsonObject.put("ad_code", adCode == null ? Constants.PlaceholderValues.defaultValue : adCode);
            jsonObject.put("ad_name", adName == null ? Constants.PlaceholderValues.defaultValue : adName);
            jsonObject.put("ad_type", adType);
            jsonObject.put("ad_space", adSpace == null ? Constants.PlaceholderValues.defaultValue : adSpace);
            // Zero in the int and long fields is treated as unset and replaced by the placeholder,
            // just as null is in the string fields.
            jsonObject.put("request_rank", requestRank == 0 ? Constants.PlaceholderValues.defaultValue : requestRank);
            jsonObject.put("error_code", errorCode == null ? Constants.PlaceholderValues.defaultValue : errorCode);
            jsonObject.put("error_message", errorMessage == null ? Constants.PlaceholderValues.defaultValue : errorMessage);
            jsonObject.put("ad_title", adTitle == null ? Constants.PlaceholderValues.defaultValue : adTitle);
            jsonObject.put("interaction_type", interactionType == null ? Constants.PlaceholderValues.defaultValue : interactionType);
            jsonObject.put("video_type", videoType == null ? Constants.PlaceholderValues.defaultValue : videoType);
            jsonObject.put("click_area", clickArea == 0 ? Constants.PlaceholderValues.defaultValue : clickArea);
            jsonObject.put("total_bytes", totalBytes == 0 ? Constants.PlaceholderValues.defaultValue : totalBytes);
            jsonObject.put("file_name", fileName == null ? Constants.PlaceholderValues.defaultValue : fileName);
            jsonObject.put("app_name", appName == null ? Constants.PlaceholderValues.defaultValue : appName);
            // 二次请求时使用二次请求的平台和广告 id
            if ("new_chuanshanjia".equalsIgnoreCase(position)) {
                secondPlatform = secondAdPlatform;
                secondCode = secondAdCode;
            }
            jsonObject.put("second_ad_platform", secondPlatform == null ? Constants.PlaceholderValues.defaultValue : secondPlatform); // 二次请求 广告平台
            jsonObject.put("second_ad_code", secondCode == null ? Constants.PlaceholderValues.defaultValue : secondCode); // 二次请求广告 id

            // The test is on page, not ckModule. Outside the show and click pages, the id joins
            // ckModule, the device id and the current time. On those pages, it joins ckModule,
            // adCode and requestId formatted as a timestamp.
            if (!Constants.EventName.clickAd.equalsIgnoreCase(page) && !Constants.EventName.showAd.equalsIgnoreCase(page)) {
                jsonObject.put("unique_id", ckModule + "_" + DeviceInfo.getDeviceId(AppContextHolder.getInstance().getContext()) + "_" + System.currentTimeMillis());
            } else {
                jsonObject.put("unique_id", ckModule + "_" + adCode + "_" + DateUtils.formatTimestamp(requestId, Constants.PlaceholderValues.defaultValue));
            }

            // logType serves as both the event name and the log_type property.
            SensorsDataAPI.sharedInstance().track(logType, jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 神策请求广告 统计
     */
    public void logUserSegments(String logType, String page, String ckModule, String spaceRequestId, String spaceId, String adSpace,
                                JSONArray userSegmentation, JSONArray requestAdNames, JSONArray requestAdIds, JSONArray requestAdCodes) {
        try {
            // Unlike logAdEvent, this does no counting and gives the arrays no placeholders.
            // org.json's put removes a key whose value is null, so a null array leaves its key
            // out.
            JSONObject jsonObject = addCommonFields(new JSONObject());
            // 分类
            jsonObject.put("log_type", logType);
            // 页面
            jsonObject.put("page", page);
            // ck 模块
            jsonObject.put("ck_module", ckModule);
            jsonObject.put("space_request_id", spaceRequestId == null ? Constants.PlaceholderValues.defaultValue : spaceRequestId);
            jsonObject.put("space_id", spaceId == null ? Constants.PlaceholderValues.defaultValue : spaceId);
            jsonObject.put("ad_space", adSpace == null ? Constants.PlaceholderValues.defaultValue : adSpace);
            jsonObject.put("user_segmentation", userSegmentation);
            jsonObject.put("request_ad_name", requestAdNames);
            jsonObject.put("request_ad_id", requestAdIds);
            jsonObject.put("request_ad_code", requestAdCodes);
            SensorsDataAPI.sharedInstance().track(logType, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPathPrefix() {
        // buildUrl uses this prefix, and reportAdAction swaps it out of the built URL.
        return "cash-statistics";
    }

    public void logAdDetail(String logType, String page, String ckModule, String position,
                            String spaceRequestId, int spaceId, String adCode, long requestId, long time,
                            String adName, String adType, String adSpace,
                            String errorCode, int requestRank, String errorMessage, String adTitle,
                            String fileName, Object interactionType, Object videoType, Object clickArea,
                            long totalBytes, long duration, String appName,
                            String secondAdPlatform, String secondAdCode, String userSegmentation) {
    }

    public void logAdDetailWithSegments(String logType, String page, String ckModule, String spaceRequestId, String spaceId, String adSpace, String adName,
                                        JSONArray userSegmentation, JSONArray requestAdNames, JSONArray requestAdIds, JSONArray requestAdCodes) {
    }

    /**
     * 自定义事件 数据统计
     */
    public void logEvent(String logType, String page, String ckModule, JSONObject jsonObject) {
        buildUrl(ApiPaths.LOG);
        // A null argument gets a fresh object; otherwise the caller's own object is filled in
        // place and tracked.
        if (jsonObject == null) jsonObject = new JSONObject();

        try {
            jsonObject = addCommonFields(jsonObject);
            // 分类
            jsonObject.put("log_type", logType);
            // page_name
            jsonObject.put("page", page);
            // ck 模块
            jsonObject.put("ck_module", ckModule);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsDataAPI.sharedInstance().track(logType, jsonObject);
    }
}
