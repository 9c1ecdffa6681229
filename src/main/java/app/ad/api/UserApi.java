/*
 * Sends user, team, wallet and invite requests under the "cow" prefix to a host chosen by
 * DebugConfig, through the inherited Volley queue. Every endpoint method except sendLog goes
 * through sendRequest. sendRequest POSTs a JSON body and maps status 200 with a data object to
 * onSuccess and status 200 without data to onFailed. The same singleton owns an optional loading
 * dialog: callers show it with showLoading, and sendRequest dismisses it after calling a non-null
 * callback. sendLog builds its own request against the parent class's base URL.
 */
package app.ad.api;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.config.endpoint.ApiPaths;
import app.debug.DebugConfig;
import app.network.ApiJsonRequest;
import app.network.ApiRequest;
import app.network.ServerJsonRequest;
import app.ui.loading.LoadingDialog;
import app.util.log.Logger;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends ApiRequest {

    /**
     * The dialog created in showLoading keeps the last Activity passed in for as long as this
     * static singleton lives.
     */
    @SuppressLint("StaticFieldLeak")
    private static UserApi instance;
    /**
     * Each sendRequest call replaces this with its new request.
     */
    private ApiJsonRequest currentRequest;
    /**
     * Reused across calls for as long as the owning activity stays the same; see showLoading.
     */
    private LoadingDialog loadingDialog;

    private UserApi() {

    }

    @Override
    public String getPathPrefix() {
        return "cow";
    }

    @Override
    public String getBaseUrl() {
        // Debug builds use the test host and all other builds the production host. sendLog
        // bypasses this override through super.getBaseUrl().
        if (DebugConfig.isDebug()) {
            return "http://api-test.example/";
        } else {
            return "https://api.example/";
        }
    }

    public static synchronized UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    public void recordLoginActive() {
        String url = buildUrl(ApiPaths.LOGIN_ACTIVE_RECORD);
        sendRequest(Request.Method.POST, url, new JSONObject(), false, null);
    }

    public void addUserAction(String action) {
        // action is appended to the path exactly as given, with no separator or encoding added
        // here.
        String url = buildUrl(ApiPaths.ADD_USER_ACTION) + action;
        sendRequest(Request.Method.POST, url, new JSONObject(), false, null);
    }

    public void getNoticePage(UserCallback callback) {
        String url = buildUrl(ApiPaths.NOTICE_PAGE);
        sendRequest(Request.Method.POST, url, new JSONObject(), false, callback);
    }

    public void getIncomeList(String kind, int page, UserCallback callback) {
        // "create" and "contribution", in any case, are both sent as "finish". For example, kind
        // "Create" with page 2 gives a path ending in "finish/2".
        if ("create".equalsIgnoreCase(kind) || "contribution".equalsIgnoreCase(kind)) {
            kind = "finish";
        }
        String url = buildUrl(ApiPaths.TEAM_INCOME_LIST) + kind + "/" + page;
        sendRequest(Request.Method.POST, url, new JSONObject(), false, callback);
    }

    public void getPartnerPage(UserCallback callback) {
        String url = buildUrl(ApiPaths.PARTNER_PAGE);
        sendRequest(Request.Method.POST, url, new JSONObject(), false, callback);
    }

    public void getTeamPage(UserCallback callback) {
        String url = buildUrl(ApiPaths.TEAM_PAGE);
        sendRequest(Request.Method.POST, url, new JSONObject(), false, callback);
    }

    public void getUserInfo(UserCallback callback) {
        String url = buildUrl(ApiPaths.USER_INFO);
        sendRequest(Request.Method.POST, url, new JSONObject(), false, callback);
    }

    public void getWallet(UserCallback callback) {
        String url = buildUrl(ApiPaths.WALLET);
        sendRequest(Request.Method.POST, url, new JSONObject(), false, callback);
    }

    public void getInvitePage(UserCallback callback) {
        String url = buildUrl(ApiPaths.INVITE_PAGE);
        sendRequest(Request.Method.POST, url, new JSONObject(), false, callback);
    }

    public void authorizeLogin(String authorizeCode, UserCallback callback) {
        // The code is sent as a query parameter, while the body stays empty.
        String url = buildUrl(ApiPaths.LOGIN_AUTH) + "?code=" + authorizeCode;
        sendRequest(Request.Method.POST, url, new JSONObject(), false, callback);
    }

    public void submitInvite(String submitInviteCode, UserCallback callback) {
        String url = buildUrl(ApiPaths.INVITE_SUBMIT) + "/" + submitInviteCode;
        sendRequest(Request.Method.POST, url, new JSONObject(), true, callback);
    }

    public void sendReward() {
        String url = buildUrl(ApiPaths.REWARD_SEND);
        sendRequest(Request.Method.POST, url, new JSONObject(), true, null);
    }

    /**
     * The dialog is built once per activity. Later calls with the same activity reuse it, and a
     * call with another activity builds a new one in that activity's window.
     */
    public void showLoading(Activity activity) {
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != activity) {
            loadingDialog = new LoadingDialog.Builder(activity)
                    .setCancelOnBack(false)
                    .setCanceledOnTouchOutside(false)
                    .setLoadingText("玩命加载中")
                    .create();
            loadingDialog.setOwnerActivity(activity);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * onSuccess receives data, and onFailed receives the response's message or the Volley error's
     * message. dismissLoading follows each callback and runs only when a callback was passed.
     */
    private void sendRequest(int method, String url, JSONObject jsonRequest, boolean mustClickLoading, UserCallback callback) {
        currentRequest = new ApiJsonRequest(method, url, jsonRequest, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    int code = response.optInt("status");
                    // Any other status, or a null response, reaches neither callback.
                    if (code == 200) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            if (callback != null) {
                                callback.onSuccess(data);
                                dismissLoading();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(response.optString("message"));
                                dismissLoading();
                            }
                        }
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage());
                    dismissLoading();
                }
            }
        });
        // Same policy as the ActivationApi requests: a 2500 ms timeout and one retry.
        currentRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0f));
        requestQueue.add(currentRequest);
    }

    /**
     * The callback's onSuccess receives the log body itself, synchronously, before the request is
     * even queued. The server's answer is only logged.
     */
    public void sendLog(String page, String logType, String ckModule, UserCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("ck_module", ckModule);
            json.put("page", page);
            json.put("log_type", logType);
            if (callback != null) {
                callback.onSuccess(json);
            }
            // super.getBaseUrl() skips this class's override, so the log goes to the parent
            // class's host under "cash-statistics/log" rather than to the debug or production host
            // above.
            String url = super.getBaseUrl() + "cash-statistics/log";
            ServerJsonRequest request = new ServerJsonRequest(url, json, new Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logger.log(response.toString());
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e(error);
                }
            });

            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public interface UserCallback {
        void onSuccess(JSONObject json);

        void onFailed(String message);
    }
}
