/*
 * Runs the app's server calls through one lazily created singleton. Each request method builds a
 * URL with the inherited buildUrl, packs a JSONObject body, wraps both in a ServerJsonRequest with
 * a success and an error listener, may set a retry policy, and adds it to the inherited
 * requestQueue. Replies either go to a JsonCallback or StringCallback, or are parsed so their
 * values land in AppPrefs and AccountManager. submitBonusCallback, claimBonus, checkBonus and
 * addTongwanReward RSA-encrypt their plaintext into a single "data" field, and claimBonus and
 * checkBonus also decrypt the reply's "data". showAd opens loadingDialog and requests an ad space,
 * and AdSpaceResponse then starts mediation with AdDisplayCallback or falls back to
 * showRewardVideo; all four dismiss the same loadingDialog.
 */
package app.ad.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import app.account.AccountManager;
import app.config.endpoint.ApiPaths;
import app.ui.loading.LoadingDialog;
import app.network.ApiRequest;
import app.network.ServerJsonRequest;
import app.statistics.AdStatistics;
import app.store.AppPrefs;
import app.store.RsaUtil;
import app.store.PhoneUtil;
import ad.fullscreen.AdMediationManager;
import app.ad.model.AdSlotConfig;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端接口请求
 */
public class AdApi extends ApiRequest {

    // 请求数据加解密所用的 RSA 公钥
    private static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB";

    /**
     * Supplies the fixed prefix value that ApiRequest asks its subclasses for.
     */
    @Override
    public String getPathPrefix() {
        return "cash-app";
    }

    /**
     * Silences lint's static-field leak warning for the singleton. The singleton keeps
     * loadingDialog, which is built from the Activity passed to showAd, referenced until the next
     * showAd replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdApi instance;

    /**
     * Holds the most recently built request. Each request method overwrites it and then uses it
     * only to set the retry policy and enqueue, so earlier requests keep running in the queue
     * unaffected.
     */
    private ServerJsonRequest request;

    /**
     * Shared with AdSpaceResponse and AdDisplayCallback, which dismiss it when an ad shows or none
     * is available. Dismissing does not clear the field; only showAd replaces it.
     */
    public LoadingDialog loadingDialog;

    /**
     * Private so that instances come only from getInstance.
     */
    private AdApi(){}


    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and create
     * two objects. The first call creates the instance and every later call returns it.
     */
    public static synchronized AdApi getInstance() {
        if (instance == null) {
            instance = new AdApi();
        }
        return instance;
    }

    /**
     * 绑定微信
     * @param code
     * @param callback
     */
    public void bindWechat(String code, final JsonCallback callback) {
        String url = buildUrl(ApiPaths.WECHAT_BINDING);
        // The authorization code is the body's only field. The reply reaches the callback
        // unparsed, and the request keeps the retry policy it was constructed with.
        JSONObject js = new JSONObject();
        try {
            js.put("code", code);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        request = new ServerJsonRequest(url, js, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) { callback.onSuccess(response); }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // onFailed receives the VolleyError's detail message, which is null when the error
                // carries none.
                if (callback != null) { callback.onFailed(error.getMessage()); }
            }
        });
        requestQueue.add(request);
    }

    /**
     * 用户激活，结果保存到本地配置
     */
    public void activateEveryDay() {
        // Refreshes the stored token and the device and channel values from the server. Nothing is
        // returned to the caller, so the call's only effect is on AccountManager and AppPrefs.
        String url = buildUrl(ApiPaths.USER_ACTIVATE_EVERY);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Values are written only when the reply exists, result.status equals
                // STATUS_SUCCESS and data is an object. Any other reply leaves the stored token
                // and flags untouched.
                if (response != null) {
                    JSONObject json = response.optJSONObject("result");
                    if (json != null) {
                        int code = json.optInt("status", 0);
                        if (code == ServerJsonRequest.STATUS_SUCCESS) {
                            json = response.optJSONObject("data");
                            if (json != null) {
                                // optString yields an empty string when accessToken is missing,
                                // and missing booleans and ints fall back to false and 0. A
                                // partial data object therefore still overwrites every value in
                                // this block.
                                AccountManager.getInstance().setToken(json.optString("accessToken"));
                                AppPrefs.setDeviceGlobalNewUser(json.optBoolean("deviceGlobalNewUser", false));
                                AppPrefs.setDeviceProductGroupNewUser(json.optBoolean("deviceProductGroupNewUser", false));
                                AppPrefs.setDeviceProductNewUser(json.optBoolean("deviceProductNewUser", false));
                                AppPrefs.setProductGroup(json.optInt("productGroup"));
                                AppPrefs.setChannelAgent(json.optInt("channel_agent"));
                                AppPrefs.setChannelGroup(json.optInt("channel_group"));
                                AppPrefs.setChannelSecondaryGroup(json.optInt("channel_secondary_group"));
                                // Written last, so it only becomes true after the values above are
                                // stored.
                                AppPrefs.setDeviceHasRequest(true);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so the earlier stored values stay in place.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(request);
    }

    /**
     * 用户激活
     * @param callback
     */
    public void activateUser(final JsonCallback callback) {
        String url = buildUrl(ApiPaths.USER_ACTIVATE);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parses the same way as activateEveryDay and also stores is_new_phone,
                // channel_activity and before_channel. A missing channel_activity is stored as an
                // empty string.
                if (response != null) {
                    JSONObject json = response.optJSONObject("result");
                    if (json != null ) {
                        int code = json.optInt("status", 0);
                        if (code == ServerJsonRequest.STATUS_SUCCESS) {
                            json = response.optJSONObject("data");
                            if (json != null) {
                                boolean isNewPhone = json.optBoolean("is_new_phone",false);
                                AccountManager.getInstance().setToken(json.optString("accessToken"));
                                AppPrefs.setIsNewPhone(isNewPhone);
                                AppPrefs.setDeviceGlobalNewUser(json.optBoolean("deviceGlobalNewUser", false));
                                AppPrefs.setDeviceProductGroupNewUser(json.optBoolean("deviceProductGroupNewUser", false));
                                AppPrefs.setDeviceProductNewUser(json.optBoolean("deviceProductNewUser", false));
                                AppPrefs.setProductGroup(json.optInt("productGroup"));
                                AppPrefs.setChannelActivity(json.optString("channel_activity"));
                                AppPrefs.setBeforeChannel(json.optInt("before_channel"));
                                AppPrefs.setChannelAgent(json.optInt("channel_agent"));
                                AppPrefs.setChannelGroup(json.optInt("channel_group"));
                                AppPrefs.setChannelSecondaryGroup(json.optInt("channel_secondary_group"));
                                AppPrefs.setDeviceHasRequest(true);
                            }
                        }
                    }
                }
                // Runs after the preferences are written, so the callback can already read the new
                // token and flags. It receives the raw reply whatever the status is.
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Uses toString rather than getMessage, so the text starts with the error's
                    // class name and is never null.
                    callback.onFailed(error.toString());
                }
            }
        });
        // Most calls here call setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0)) before enqueueing. claimBonus uses 5000 as
        // the first argument, and loadExportationsTab uses (2000, 3, 0).
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }


    /**
     * 检查渠道是否被屏蔽
     */
    public void checkChannelBlocked() {
        // The outcome is only written to AppPrefs; the method returns nothing.
        String url = buildUrl(ApiPaths.CHANNEL_BLOCKED_SWITCH);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // isBlocked is stored only for a successful status that comes with a data object.
                // A reply with another status keeps the previously stored value.
                if (response != null) {
                    JSONObject json = response.optJSONObject("result");
                    if (json != null ) {
                        int code = json.optInt("status", 0);
                        if (code == ServerJsonRequest.STATUS_SUCCESS) {
                            json = response.optJSONObject("data");
                            if (json != null) {
                                boolean isBlocked = json.optBoolean("isBlocked",false);
                                AppPrefs.setChannelBlocked(isBlocked);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error stores false for the flag.
                AppPrefs.setChannelBlocked(false);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    /**
     * 获取福利中心首次数据
     * @param callback
     */
    public void loadFirstBenefits(final JsonCallback callback) {
        String url = buildUrl(ApiPaths.BENEFITS_CENTER_FIRST);
        // The reply is handed over unparsed with no result.status check, so a failing status still
        // arrives through onSuccess.
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        // DefaultRetryPolicy(2500, 1, 0) means a 2500 ms timeout, one retry and a backoff
        // multiplier of zero. The retry therefore also waits 2500 ms, giving at most two attempts
        // and about 5000 ms of timeouts in all.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }


    /**
     * 获取配置的url地址
     */
    public void loadConfigUrls() {
        // Caches five URL strings in AppPrefs and returns nothing to the caller.
        String url = buildUrl(ApiPaths.CONFIG_URL);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The URLs are stored only on a successful status with a data object. A key
                // missing from data stores an empty string, which replaces any earlier value.
                if (response != null) {
                    JSONObject json = response.optJSONObject("result");
                    if (json != null ) {
                        int code = json.optInt("status", 0);
                        if (code == ServerJsonRequest.STATUS_SUCCESS) {
                            json = response.optJSONObject("data");
                            if (json != null) {
                                AppPrefs.setBonusPop(json.optString("bonusPop"));
                                AppPrefs.setTurntableFloorUrl(json.optString("turntableFloorUrl"));
                                AppPrefs.setTurntableTopUrl(json.optString("turntableTopUrl"));
                                AppPrefs.setGuessIdiomFloorUrl(json.optString("guessIdiomFloorUrl"));
                                AppPrefs.setGuessIdiomTopUrl(json.optString("guessIdiomTopUrl"));
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, and the stored URLs stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    /**
     * 加载新手引导数据
     */
    public void loadNewUserGuide(final JsonCallback callback) {
        // The reply goes straight to the callback. No retry policy is set here, unlike the newbie
        // bonus calls below.
        String url = buildUrl(ApiPaths.NEW_USER_GUIDE);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }


    /**
     * 领取新手奖励
     * @param callback
     */
    public void claimNewbieBonus(final JsonCallback callback) {
        // Claim and skip send the same empty body to different endpoints and use the same 2500 ms,
        // one-retry policy.
        String url = buildUrl(ApiPaths.NEWBIE_BONUS);
        request = new ServerJsonRequest(url , new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    /**
     * 跳过新手奖励
     * @param callback
     */
    public void skipNewbieBonus(final JsonCallback callback) {
        String url = buildUrl(ApiPaths.NEWBIE_BONUS_SKIP);
        request = new ServerJsonRequest(url , new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }


    /**
     * 获取永久公告
     * @param callback
     */
    public void loadPermanentNotice(final JsonCallback callback) {
        // The notice arrives raw, and parsing it is left to the caller.
        String url = buildUrl(ApiPaths.NOTICE_PERMANENT);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    /**
     * 广告激活接口
     * @param callback
     */
    public void activateAd(final JsonCallback callback) {
        // Sends an empty body, reports only the raw reply and stores nothing here.
        String url = buildUrl(ApiPaths.AD_ACTIVE);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }


    /**
     * 检查是否开启锁屏功能
     * @param callback
     */
    public void checkScreenLockOpen(final JsonCallback callback) {
        // The switch state is not stored here; the caller must read it from the raw reply.
        String url = buildUrl(ApiPaths.SCREEN_LOCK_SWITCH);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }


    public void loadUserDefinition(final String versionCode){
        // versionCode is concatenated after buildUrl's result with nothing in between, so any
        // separator has to be part of ApiPaths.USER_DEFINITION. For a built URL U and versionCode
        // "105", the request goes to U + "105".
        String url = buildUrl(ApiPaths.USER_DEFINITION) + versionCode;
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    JSONObject json = response.optJSONObject("result");
                    if (json != null ) {
                        int code = json.optInt("status", 0);
                        if (code == ServerJsonRequest.STATUS_SUCCESS) {
                            json = response.optJSONObject("data");
                            if (json != null) {
                                // The flag sits one level deeper, at data.data, and falls back to
                                // false when it is missing.
                                boolean data = json.optBoolean("data", false);
                                AppPrefs.setUserDefinition(data);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error stores false, the same value a missing flag gives.
                AppPrefs.setUserDefinition(false);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }


    /**
     * 奖励回调上报
     * @param slot
     * @param taskCode
     * @param uuId
     * @param callback
     */
    public void submitBonusCallback(String slot,String taskCode,String uuId, final JsonCallback callback) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        // The three fields are added only when slot is non-empty. With an empty or null slot the
        // plaintext is just "{}", which is still encrypted and sent.
        if (!TextUtils.isEmpty(slot)) {
            try {
                json.put("slot",slot);
                json.put("taskCode",taskCode);
                json.put("uuId",uuId);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // The JSON text is encrypted with RSA_PUBLIC_KEY and sent as the single "data" string.
            // If key parsing or encryption throws one of the caught exceptions, data stays empty
            // and the request goes out with a "{}" body.
            String ds = RsaUtil.encryptByPublicKey(json.toString(), RsaUtil.getPublicKey(RSA_PUBLIC_KEY));
            data.put("data",ds);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is fixed, and only the encrypted body carries slot, taskCode and uuId.
        String url = buildUrl(ApiPaths.BONUS_CALLBACK);
        request = new ServerJsonRequest(url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    /**
     * 点击广告接口
     * @param userDefinitionId
     * @param spaceId
     * @param callback
     */
    public void clickAd(final String userDefinitionId, final int spaceId, final JsonCallback callback) {
        // The two ids travel twice: once in this body and once in the URL path.
        JSONObject js = new JSONObject();
        try {
            js.put("codeId",userDefinitionId);
            js.put("spaceId",spaceId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // The path is AD_CLICK's URL followed by spaceId, "/" and userDefinitionId, with no
        // separator added before spaceId. For spaceId 7 and id "u3", the URL ends in "7/u3".
        String url = buildUrl(ApiPaths.AD_CLICK) + spaceId + "/" + userDefinitionId;
        // This is the only request here that names its method (GET).
        request = new ServerJsonRequest(Request.Method.GET, url, js, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    /**
     * 领取奖励
     * @param bonusItemId
     * @param slot
     * @param callback
     */
    public void claimBonus(String bonusItemId,String slot, final StringCallback callback) {
        String url = buildUrl(ApiPaths.BONUS);
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        // ds stays null when encryption throws. Putting a null value makes org.json drop the
        // "data" key, so the server then receives "{}".
        String ds = null;
        try {
            json.put("bonusItemId", bonusItemId);
            // slot is left out of the plaintext when it is empty, while bonusItemId is put
            // unconditionally.
            if(!TextUtils.isEmpty(slot)){
                json.put("slot",slot);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            ds = RsaUtil.encryptByPublicKey(json.toString(), RsaUtil.getPublicKey(RSA_PUBLIC_KEY));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        try {
            // Kept in its own try, apart from the encryption, so that a failed encryption still
            // reaches this put with ds null.
            data.put("data",ds);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        request = new ServerJsonRequest(url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // onSuccess fires only when status is 1, data is non-empty and decryption returns
                // a non-empty string. Every other case, including a caught decryption exception,
                // calls onFailed with null.
                if (callback != null) {
                    JSONObject json = response.optJSONObject("result");
                    if (json != null) {
                        int code = json.optInt("status", 0);
                        if (code == ServerJsonRequest.STATUS_SUCCESS) {
                            // The reply's data is an encrypted string, not an object, so it is
                            // read with optString. A missing data field gives an empty string and
                            // ends in onFailed(null).
                            String results = response.optString("data");
                            if (!TextUtils.isEmpty(results)) {
                                String result = null;
                                try {
                                    // Decrypts using the same RSA_PUBLIC_KEY string that encrypted
                                    // the request.
                                    result = RsaUtil.decryptStringByPublicKey(results, RsaUtil.getPublicKey(RSA_PUBLIC_KEY));
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (InvalidKeySpecException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(result)) {
                                    callback.onSuccess(result);
                                    return;
                                }
                            }
                        }
                    }
                    callback.onFailed(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {callback.onFailed(error.getMessage());}
            }
        });
        // The first DefaultRetryPolicy argument is 5000 here, against 2500 in the other calls.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0));
        // With (5000, 1, 0), up to two attempts of 5000 ms each are made before the error listener
        // runs.
        requestQueue.add(request);
    }


    /**
     * 检查奖励状态
     * @param bonusItemId
     * @param callback
     */
    public void checkBonus(String bonusItemId, final StringCallback callback) {
        // Follows the same encrypt, send and decrypt steps as claimBonus, with bonusItemId as the
        // only plaintext field.
        String url = buildUrl(ApiPaths.BONUS_CHECK);
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        String ds = null;
        try {
            json.put("bonusItemId", bonusItemId);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Encryption and put share one try, so a caught failure skips the put and sends "{}".
            ds = RsaUtil.encryptByPublicKey(json.toString(), RsaUtil.getPublicKey(RSA_PUBLIC_KEY));
            data.put("data",ds);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }catch (JSONException e) {
            e.printStackTrace();
        }

        request = new ServerJsonRequest(url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    JSONObject json = response.optJSONObject("result");
                    if (json != null) {
                        int code = json.optInt("status", 0);
                        if (code == ServerJsonRequest.STATUS_SUCCESS) {
                            String results = response.optString("data");
                            if (!TextUtils.isEmpty(results)) {
                                String result = null;
                                try {
                                    result = RsaUtil.decryptStringByPublicKey(results, RsaUtil.getPublicKey(RSA_PUBLIC_KEY));
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (InvalidKeySpecException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(result)) {
                                    callback.onSuccess(result);
                                    return;
                                }
                            }
                        }
                    }
                    callback.onFailed(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {callback.onFailed(error.getMessage());}
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }



    public void addTongwanReward(int rewardCoin, final JsonCallback callback) {
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // timeTemp is the current time in milliseconds, so two calls with the same rewardCoin
            // still produce different plaintexts before encryption.
            json.put("rewardCoin", rewardCoin);
            json.put("timeTemp", System.currentTimeMillis());
        }catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Encryption and put share one try. On a caught exception, param stays empty and "{}"
            // is sent.
            String de = RsaUtil.encryptByPublicKey(json.toString(), RsaUtil.getPublicKey(RSA_PUBLIC_KEY));
            param.put("data",de);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = buildUrl(ApiPaths.CONFIG_TONGWAN_ADD);
        request = new ServerJsonRequest(url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply is passed on raw, without the decryption that claimBonus applies.
                if (callback != null) { callback.onSuccess(response); }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) { callback.onFailed(error.getMessage()); }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }


    /**
     *  切换账号
     * @param callback
     */
    public void switchLogin(final JsonCallback callback) {
        // Enqueued without a retry policy, like bindWechat, loadWechatUser and the exportation
        // loaders other than the tab list.
        String url = buildUrl(ApiPaths.LOGIN_SWITCH);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }


    /**
     * 显示广告
     *
     * @param activity
     * @param spaceId 广告位 id
     */
    public void showAd(
            final Activity activity,
            final String spaceId,
            final AdMediationManager.AdCallback callback
    ) {

        // One id is made per showAd call, and requestAdSpace uses it for its statistics events and
        // as the spaceRequestId query parameter.
        final String requestId = PhoneUtil.generateUniqueId();
        JSONObject js = new JSONObject();
        try {
            js.put("spaceId",spaceId);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // Any dialog from an earlier call is dismissed and dropped first. This leaves only the
        // newest dialog referenced by loadingDialog and reachable by the ad callbacks.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Back presses and outside touches cannot cancel it. It goes away when an ad shows, when
        // no ads are available, or when the next showAd replaces it.
        loadingDialog = new LoadingDialog.Builder(activity)
                .setCancelOnBack(false)
                .setCanceledOnTouchOutside(false)
                .setLoadingText("\u52a0\u8f7d\u4e2d...")
                .create();
        // spaceId must parse as an int, because requestAdSpace logs Integer.parseInt(spaceId) and
        // AdSpaceResponse falls back with Integer.parseInt(spaceId); a non-numeric id throws
        // NumberFormatException.
        requestAdSpace(requestId, String.valueOf(spaceId), new AdSpaceResponse(this, callback, activity, spaceId));

        // Shown after enqueuing because Volley's default delivery posts replies later on the main
        // thread rather than inside add. The show therefore comes before any callback that
        // dismisses the dialog.
        loadingDialog.show();
    }


    /**
     * Logs a request event, then asks the server for the space's ad slots. When a reply arrives,
     * it passes the reply to the callback before logging the success events.
     */
    public void requestAdSpace(final String requestId, final String spaceId,
                               final JsonCallback callback){
        // 上报用户打点
        AdStatistics.getInstance().logUserSegments("state", "outside_ad", "request_ad_space", requestId, spaceId + "", null, null, null, null, null);
        // 上报运营事件
        AdStatistics.getInstance().logAdDetail("ad_event", "Advertisement", "request_ad_space", "request_ad_space", null, Integer.parseInt(spaceId), requestId, System.currentTimeMillis(), 0, null, null, null, null, 0, null, null, null, null, null, 0, 0, 0, null, null, null, null);

        JSONObject json = new JSONObject();
        try {
            json.put("spaceId", spaceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The id goes in both the path and the query, for example spaceId "12" and requestId "r1"
        // give buildUrl("/ad/get") + "/12?spaceRequestId=r1".
        String url = buildUrl(ApiPaths.AD_GET) + "/" + spaceId + "?spaceRequestId=" + requestId;
        request = new ServerJsonRequest(url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The callback runs first, so for showAd the mediation starts before the
                // statistics below are logged. An exception thrown by the callback would skip that
                // logging.
                if (callback != null) {
                    callback.onSuccess(response);
                }

                JSONObject result = response.optJSONObject("result");
                int status = result.optInt("status");
                String adSpaceName = null;
                String spaceRequestId = null;
                JSONArray userDefinitionIds = new JSONArray();
                JSONArray adNames = new JSONArray();
                JSONArray adIds = new JSONArray();
                JSONArray codeIds = new JSONArray();
                if (status == ServerJsonRequest.STATUS_SUCCESS) {
                    JSONObject data = response.optJSONObject("data");
                    // A success reply without data returns here, so neither success event is
                    // logged.
                    if (data == null) return;
                    JSONArray adInfo = data.optJSONArray("adInfo");
                    spaceRequestId = data.optString("spaceRequestId");
                    if (adInfo != null) {
                        // The four arrays stay index-aligned, because an entry that is not an
                        // object throws before any put and is skipped in all of them. adSpaceName
                        // ends as the last entry's value, so entries named A then B log B.
                        for (int i = 0; i < adInfo.length(); i++) {
                            try {
                                JSONObject js = adInfo.getJSONObject(i);
                                String userDefinitionId = js.optString("userDefinitionId");
                                String codeId = js.optString("codeId");
                                String adId = js.optString("adId");
                                String adName = js.optString("adName");
                                adSpaceName = js.optString("adSpaceName");
                                userDefinitionIds.put(userDefinitionId);
                                adNames.put(adName);
                                adIds.put(adId);
                                codeIds.put(codeId);
                            } catch (JSONException e) {

                            }
                        }
                    }
                }

                // 上报运营事件
                AdStatistics.getInstance().logAdDetailWithSegments("ad_event", "Advertisement", "request_ad_space_success", "request_ad_space_success", requestId, spaceId, adSpaceName, userDefinitionIds, adNames, adIds, codeIds);
                // 上报用户打点
                AdStatistics.getInstance().logUserSegments("state", "outside_ad", "request_ad_space_success", spaceRequestId, spaceId, adSpaceName, userDefinitionIds, adNames, adIds, codeIds);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors go only to the callback, and no statistics event is logged for them.
                if (callback != null) {callback.onFailed(error.getMessage());}
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    /**
     * 获取 exportations 的 tab 数据
     * @param callback
     */
    public void loadExportationsTab(final JsonCallback callback) {
        String url = buildUrl(ApiPaths.EXPORTATION_TAB);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        // A different DefaultRetryPolicy setting from the rest of the class: (2000, 3, 0).
        request.setRetryPolicy(new DefaultRetryPolicy(2000, 3, 0));
        // With (2000, 3, 0), a request gets up to four attempts of 2000 ms each, one first try
        // plus three retries, before onFailed runs.
        requestQueue.add(request);
    }

    /**
     * 根据不同区域 value 加载对应的数据
     * @param exportation
     * @param callback
     */
    public void loadExportation(String exportation, final JsonCallback callback) {
        // exportation is joined before buildUrl. For example, "tab" gives the same path as
        // loadExportationsTab, but without its retry policy.
        String url = buildUrl(ApiPaths.EXPORTATION_PREFIX+exportation);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) { callback.onSuccess(response);}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) { callback.onFailed(error.getMessage());}
            }
        });
        requestQueue.add(request);
    }

    /**
     * @param callback
     */
    public void loadChartFloat(final JsonCallback callback) {
        // loadChartFloat, loadMainEgg and loadTestExportation set no retry policy and pass the
        // reply on raw.
        String url = buildUrl(ApiPaths.EXPORTATION_CHART_FLOAT);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) { callback.onSuccess(response);}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) { callback.onFailed(error.getMessage());}
            }
        });
        requestQueue.add(request);
    }

    /**
     * @param callback
     */
    public void loadMainEgg(final JsonCallback callback) {
        String url = buildUrl(ApiPaths.EXPORTATION_MAIN_EGG);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) { callback.onSuccess(response);}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) { callback.onFailed(error.getMessage());}
            }
        });
        requestQueue.add(request);
    }

    /**
     * 加载测试
     * @param callback
     */
    public void loadTestExportation(final JsonCallback callback) {
        String url = buildUrl(ApiPaths.EXPORTATION_TEST);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) { callback.onSuccess(response);}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) { callback.onFailed(error.getMessage());}
            }
        });
        requestQueue.add(request);
    }


    /**
     * 获取自有广告
     * @param spaceId
     * @param callback
     */
    public void loadAdSpaceOwn(String spaceId, JsonCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("spaceId",spaceId);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // A literal path is used here instead of an ApiPaths constant. spaceId is appended after
        // buildUrl, so "12" gives buildUrl("/ad/get/own/") + "12".
        String url = buildUrl("/ad/get/own/") + spaceId;
        request = new ServerJsonRequest(url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // callback is not declared final but is never reassigned, which lets the listener
                // capture it as an effectively final variable (Java 8 and later).
                if (callback != null) { callback.onSuccess(response);}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) { callback.onFailed(error.getMessage());}
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }


    /**
     * Every JsonCallback method here passes the unparsed reply to onSuccess without checking
     * result.status. onFailed gets the VolleyError's message, except in activateUser, which passes
     * the error's toString.
     */
    public interface JsonCallback {
        void onSuccess(JSONObject response);
        void onFailed(String error);
    }

    /**
     * Used by claimBonus and checkBonus. onSuccess gets the decrypted plaintext. onFailed gets
     * null for a failing status, missing data or a failed decryption, and the VolleyError message
     * for request errors.
     */
    public interface StringCallback {
        void onSuccess(String result);
        void onFailed(String error);
    }

    /**
     * The raw reply goes to the callback, and no retry policy is set.
     */
    public void loadWechatUser(final JsonCallback callback) {
        String url = buildUrl(ApiPaths.WECHAT_USER);
        request = new ServerJsonRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }


    /**
     * 使用固定的激励视频配置加载广告
     * @param spaceId
     * @param activity
     * @param callback
     */
    public void showRewardVideo(int spaceId, final Activity activity, final AdMediationManager.AdCallback callback) {
        // A single fixed slot whose ad type is spaceId. AdSpaceResponse uses this when the
        // ad space request fails or its status is not 1.
        List<AdSlotConfig> sc = new ArrayList<>();
        // Timeout, code id, channel and source are fixed values here; only the ad type changes
        // with the argument.
        AdSlotConfig config = new AdSlotConfig();
        config.setTimeout(3990L);
        config.setCodeId("945620597");
        config.setChannel("REWARD_VIDEO");
        config.setAdSource("MANIS");
        // The incoming spaceId becomes the slot's ad type, so the fallback keeps the requested
        // space number.
        config.setAdType(spaceId);
        sc.add(config);
        // A new manager is created for each call from the given activity. setOutsideEnabled is not
        // called here, unlike in AdSpaceResponse.
        AdMediationManager manager = AdMediationManager.createInstance(activity);
        manager.setReportEnabled(true);
        // The wrapper passes each event unchanged to the caller's callback and also dismisses
        // loadingDialog on onShow and onNoMoreAds, as AdDisplayCallback does.
        manager.startLoading(sc, true, new AdMediationManager.AdCallback() {
            @Override
            public void onSkipped(int delay) {
                callback.onSkipped(delay);
            }

            @Override
            public void onRequest(String channel, int slotIndex) {
                callback.onRequest(channel,slotIndex);
            }

            @Override
            public void onShow(String channel, int slotIndex) {
                // dismiss leaves the field set, so loadingDialog still points at this dialog until
                // the next showAd replaces it.
                if (loadingDialog != null) { loadingDialog.dismiss(); }
                callback.onShow(channel, slotIndex);
            }

            @Override
            public void onClick(String channel, int slotIndex) {
                callback.onClick(channel, slotIndex);
            }

            @Override
            public void onLoaded(Object extend) {
                callback.onLoaded(extend);
            }

            @Override
            public void onError(String channel, int slotIndex, String postback) {
                callback.onError(channel,slotIndex, postback);
            }

            @Override
            public void onNoMoreAds() {
                if (loadingDialog != null) { loadingDialog.dismiss(); }
                callback.onNoMoreAds();
            }

            @Override
            public void onClose(String channel, int slotIndex, boolean isReal) {
                callback.onClose(channel, slotIndex, isReal);
            }

            @Override
            public void onReward(Object reward) {
                callback.onReward(reward);
            }

            public boolean completed = false;
            @Override
            public void onComplete() {
                completed = true;
                callback.onComplete();
            }
        });
    }
}
