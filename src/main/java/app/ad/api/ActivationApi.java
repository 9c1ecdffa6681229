/*
 * Sends device activation, update, channel and login requests to the app's server through the
 * Volley queue inherited from ApiRequest. Each request is a ServerJsonRequest built from a path
 * under the "cash-app" prefix. Every handler that reads the body first compares result.status with
 * ServerJsonRequest.STATUS_SUCCESS and only then reads the data object. Several handlers copy
 * fields from data into AppPrefs and the account token. activate and reportSelfBuiltCallback then
 * read those stored values back to register analytics super properties, so their writes must come
 * before the reads. One lazily created instance is shared, and each call overwrites currentRequest
 * with its own request.
 */
package app.ad.api;

import android.annotation.SuppressLint;
import android.content.Context;

import app.account.AccountManager;
import app.config.endpoint.ApiPaths;
import app.network.ApiRequest;
import app.network.ServerJsonRequest;
import app.store.AppPrefs;
import app.util.log.Logger;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationApi extends ApiRequest {
    /**
     * Static so every caller shares one instance, which is created on the first getInstance call.
     */
    @SuppressLint("StaticFieldLeak")
    private static ActivationApi instance;
    /**
     * Holds the most recently queued request; each public method replaces it with the request it
     * builds.
     */
    private ServerJsonRequest currentRequest;

    private ActivationApi() {
    }

    @Override
    public String getPathPrefix() {
        // Path segment for this API; reportSelfBuiltCallback swaps this same text for
        // "cash-marketing" after building its URL.
        return "cash-app";
    }

    /**
     * Synchronized so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized ActivationApi getInstance() {
        if (instance == null) {
            instance = new ActivationApi();
        }
        return instance;
    }


    /**
     * Posts an empty body to the version check path. Only a response whose result.status equals
     * STATUS_SUCCESS reaches onSuccess, which gets the data object, possibly null. A transport
     * error reaches onFailed with the error's message.
     */
    public void checkUpdate(ActivationCallback callback) {
        String url = buildUrl(ApiPaths.VERSION_CHECK_UPDATE);
        currentRequest = new ServerJsonRequest(url, new JSONObject(), response -> {
            if (response != null) {
                JSONObject result = response.optJSONObject("result");
                if (result != null && result.optInt("status") == ServerJsonRequest.STATUS_SUCCESS) {
                    JSONObject data = response.optJSONObject("data");
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        // Volley policy with a 2500 ms timeout, one retry and a backoff multiplier of 0. The
        // timeout stays at 2500 ms, so there are at most two attempts of 2500 ms each, about 5 s,
        // before the error listener runs.
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0f));
        requestQueue.add(currentRequest);

    }


    /**
     * Refreshes the access token and stores the new-user flags and channel numbers from data in
     * AppPrefs. optBoolean and optInt give false and 0 for absent fields, so a missing field
     * overwrites the stored value with that default.
     */
    public void activateEveryDay() {
        String url = buildUrl(ApiPaths.USER_ACTIVATE_EVERY);
        currentRequest = new ServerJsonRequest(url, new JSONObject(), new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    JSONObject result = response.optJSONObject("result");
                    if (result != null && result.optInt("status") == ServerJsonRequest.STATUS_SUCCESS) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            AccountManager.getInstance().setToken(data.optString("accessToken"));
                            AppPrefs.setDeviceGlobalNewUser(data.optBoolean("deviceGlobalNewUser", false));
                            AppPrefs.setDeviceProductGroupNewUser(data.optBoolean("deviceProductGroupNewUser", false));
                            AppPrefs.setDeviceProductNewUser(data.optBoolean("deviceProductNewUser", false));
                            AppPrefs.setProductGroup(data.optInt("productGroup"));
                            AppPrefs.setChannelAgent(data.optInt("channel_agent"));
                            AppPrefs.setChannelGroup(data.optInt("channel_group"));
                            AppPrefs.setChannelSecondaryGroup(data.optInt("channel_secondary_group"));
                            AppPrefs.setCurrentBeforeChannel(data.optInt("current_before_channel"));
                            // Records that the device has had a successful activation answer;
                            // activate sets the same flag.
                            AppPrefs.setDeviceHasRequest(true);
                        }
                    }
                }
            }
        }, new ErrorListener() {
            // Failures here change no state and reach no caller.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // No retry policy is set, so this request keeps Volley's default rather than the 2500 ms,
        // one-retry policy used by the other methods.
        requestQueue.add(currentRequest);
    }

    /**
     * Full activation. It stores the token, channel numbers, ad platform ids, first registration
     * times and per-key ad counters, then registers analytics super properties. onSuccess runs
     * after any non-error answer, whether or not the status is a success, and receives the whole
     * response rather than data.
     */
    public void activate(ActivationCallback callback) {
        String url = buildUrl(ApiPaths.USER_ACTIVATE);
        currentRequest = new ServerJsonRequest(url, new JSONObject(), new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    JSONObject result = response.optJSONObject("result");
                    if (result != null && result.optInt("status") == ServerJsonRequest.STATUS_SUCCESS) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            AccountManager.getInstance().setToken(data.optString("accessToken"));
                            AppPrefs.setBeforeChannel(data.optInt("before_channel"));
                            AppPrefs.setFirstChannel(data.optInt("first_channel"));
                            AppPrefs.setCurrentBeforeChannel(data.optInt("current_before_channel"));
                            // Everything under user_device is optional. When it is absent, the
                            // AppPrefs values it would set keep their earlier contents, and those
                            // earlier values are what the super properties below report.
                            JSONObject userDevice = data.optJSONObject("user_device");
                            if (userDevice != null) {
                                Logger.e("穿山甲ID" + userDevice.optString("siteId",""));
                                Logger.e("优量汇ID" + userDevice.optString("gdtId",""));
                                AppPrefs.setSiteId(userDevice.optString("siteId",""));
                                AppPrefs.setGdtId(userDevice.optString("gdtId",""));
                                AppPrefs.setDeviceProductNewUser(userDevice.optBoolean("deviceProductNewUser", false));
                                AppPrefs.setDeviceProductGroupNewUser(userDevice.optBoolean("deviceProductGroupNewUser", false));
                                AppPrefs.setDeviceGlobalNewUser(userDevice.optBoolean("deviceGlobalNewUser", false));
                                AppPrefs.setFirstSecondAdCode(userDevice.optString("firstSecondAdCode"));
                                AppPrefs.setFirstProductRegisterTime(userDevice.optLong("firstProductRegisterTime", 0));
                                AppPrefs.setFirstProductGroupRegisterTime(userDevice.optLong("firstProductGroupRegisterTime", 0));
                                AppPrefs.setFirstRegisterTime(userDevice.optLong("firstRegisterTime", 0));
                                // Each key is stored with its integer value; optInt gives 0 for
                                // non-numeric values. Keys containing "history" go to the user
                                // counters and all other keys to the advert counters. For example,
                                // {"history_x": 3, "x": 5} calls setUserCount("history_x", 3) and
                                // saveAdvertCount("x", 5).
                                JSONObject adProperties = userDevice.optJSONObject("adProperties");
                                if (adProperties != null) {
                                    for (Iterator<String> it = adProperties.keys(); it.hasNext(); ) {
                                        String key = it.next();
                                        int value = adProperties.optInt(key);
                                        if (key.contains("history")) {
                                            AppPrefs.setUserCount(key, value);
                                        } else {
                                            AppPrefs.saveAdvertCount(key, value);
                                        }
                                    }
                                }
                            }
                            AppPrefs.setProductGroup(data.optInt("productGroup"));
                            AppPrefs.setIsNewPhone(data.optBoolean("is_new_phone", false));
                            AppPrefs.setChannelActivity(data.optString("channel_activity"));
                            AppPrefs.setChannelAgent(data.optInt("channel_agent"));
                            AppPrefs.setChannelGroup(data.optInt("channel_group"));
                            AppPrefs.setChannelSecondaryGroup(data.optInt("channel_secondary_group"));
                            AppPrefs.setDeviceProductChannelNewUser(data.optBoolean("device_product_channel_new_user"));
                            AppPrefs.setAdId(data.optInt("ad_id"));
                            AppPrefs.setDeviceHasRequest(true);

                            // 设置用户属性
                            JSONObject properties = new JSONObject();
                            // Values are read back from AppPrefs, not from userDevice, so this
                            // block must stay after the writes above.
                            try {
                                properties.put("first_second_ad_code", AppPrefs.getFirstSecondAdCode());
                                properties.put("firstProductRegisterTime", AppPrefs.getFirstProductRegisterTime());
                                properties.put("firstProductGroupRegisterTime", AppPrefs.getFirstProductGroupRegisterTime());
                                properties.put("firstRegisterTime", AppPrefs.getFirstRegisterTime());
                                properties.put("deviceProductNewUser", AppPrefs.getDeviceProductNewUser());
                                properties.put("deviceProductGroupNewUser", AppPrefs.getDeviceProductGroupNewUser());
                                properties.put("deviceGlobalNewUser", AppPrefs.getDeviceGlobalNewUser());
                                SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs even when response is null or the status is not a success, so callers must
                // check the status themselves.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Uses toString rather than getMessage, so the text includes the error's class
                    // name and is never null.
                    callback.onFailed(error.toString());
                }
            }
        });
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0f));
        requestQueue.add(currentRequest);
    }

    /**
     * Stores the isBlocked flag from a success response. A transport error sets the flag to false,
     * while a non-success status leaves the stored value as it was.
     */
    public void checkChannelBlocked() {
        String url = buildUrl(ApiPaths.CHANNEL_BLOCKED_SWITCH);
        currentRequest = new ServerJsonRequest(url, new JSONObject(), new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    JSONObject result = response.optJSONObject("result");
                    if (result != null && result.optInt("status") == ServerJsonRequest.STATUS_SUCCESS) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            AppPrefs.setChannelBlocked(data.optBoolean("isBlocked"));
                        }
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppPrefs.setChannelBlocked(false);
            }
        });
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0f));
        requestQueue.add(currentRequest);
    }

    /**
     * Sends the app's package name. On a success status it stores the attribution fields from data
     * as strings, with optString giving "" for missing keys, and registers them as analytics super
     * properties. onSuccess receives the whole response after any non-error answer.
     */
    public void reportSelfBuiltCallback(Context ctx, ActivationCallback callback) {
        // this endpoint is served under the marketing prefix instead of the app prefix
        String url = buildUrl(ApiPaths.PANGLE_CALLBACK).replace("cash-app", "cash-marketing");
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", ctx.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        currentRequest = new ServerJsonRequest(url, json, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    JSONObject result = response.optJSONObject("result");
                    if (result != null && result.optInt("status") == ServerJsonRequest.STATUS_SUCCESS) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            AppPrefs.setChannelPlatform(data.optString("channel_platform"));
                            AppPrefs.setAdvertiserId(data.optString("advertiser_id"));
                            AppPrefs.setCampaignId((data.optString("campaign_id")));
                            AppPrefs.setPlanId(data.optString("plan_id"));
                            AppPrefs.setCreativeId(data.optString("creative_id"));
                            AppPrefs.setPlanStage(data.optString("plan_stage"));
                            AppPrefs.setStrategyId(data.optString("strategy_id"));
                            AppPrefs.setMobnum(data.optString("mobnum"));
                            // Built from AppPrefs after the writes above, so the order of these
                            // two blocks matters.
                            JSONObject properties = new JSONObject();
                            try {
                                properties.put("channel_platform",AppPrefs.getChannelPlatform());
                                properties.put("advertiser_id", AppPrefs.getAdvertiserId());
                                properties.put("campaign_id", AppPrefs.getCampaignIdAlt());
                                properties.put("plan_id", AppPrefs.getPlanId());
                                properties.put("creative_id", AppPrefs.getCreativeIdAlt());
                                properties.put("plan_stage", AppPrefs.getPlanStage());
                                properties.put("strategy_id", AppPrefs.getStrategyId());
                                properties.put("mobnum", AppPrefs.getMobnum());
                                SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
      currentRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0f));
        requestQueue.add(currentRequest);
    }

    /**
     * Posts an empty body and passes the raw response to onSuccess without checking its status,
     * even when the response is null.
     */
    public void activateAd(ActivationCallback callback) {
        String url = buildUrl(ApiPaths.AD_ACTIVE);
        currentRequest = new ServerJsonRequest(url, new JSONObject(), new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });

        currentRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0f));
        requestQueue.add(currentRequest);
    }

    /**
     * appId is sent under the key "appKey". The callback runs only on status 1, with data possibly
     * null. Any other answer calls onFailed with the server's msg.
     */
    public void wechatLogin(String code, String appSecret, String appId, ActivationCallback callback) {
        String url = buildUrl(ApiPaths.WECHAT_LOGIN);
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("appSecret", appSecret);
            json.put("appKey", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null response reaches neither callback.
        currentRequest = new ServerJsonRequest(url, json, response -> {
            if (response != null) {
                JSONObject result = response.optJSONObject("result");
                if (result != null && result.optInt("status") == ServerJsonRequest.STATUS_SUCCESS) {
                    JSONObject data = response.optJSONObject("data");
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else if (callback != null) {
                    // With no result object the failure text is "no result". With no msg field,
                    // optString gives an empty string.
                    callback.onFailed(result == null ? "no result" : result.optString("msg"));
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        // Same policy as checkUpdate: at most two attempts of 2500 ms each.
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0f));
        requestQueue.add(currentRequest);
    }

    public interface ActivationListener {
        void onResult(String status);

        void onFailed(String message);

    }

    /**
     * onSuccess receives the data object from checkUpdate and wechatLogin, but the whole response
     * from activate, reportSelfBuiltCallback and activateAd.
     */
    public interface ActivationCallback {
        void onSuccess(JSONObject json);

        void onFailed(String message);
    }


}
