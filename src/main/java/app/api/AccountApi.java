/*
 * A single shared instance that posts JSON sign-in bodies under its path prefix and hands the
 * caller only the response's data object. Each login method builds its body and goes through send,
 * which wraps the listener, sets the retry policy and adds the request to the inherited
 * requestQueue.
 */
package app.api;

import app.network.ApiRequest;
import app.network.ServerJsonRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in calls of {@code app.account.AccountManager} on the "cash-app" prefix. The listener gets the
 * {@code data} object of a status-1 answer ({@code access_token}, {@code userinfo}, ...).
 */
public class AccountApi extends ApiRequest {

    private static AccountApi instance;

    private AccountApi() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    @Override
    public String getPathPrefix() {
        return "cash-app";
    }

    public void loginWithToken(String token, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("token", token);
        send("/user/login/token", body, listener, errorListener);
    }

    public void loginWithPassword(String mobnum, String password, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("mobnum", mobnum);
        body.put("password", password);
        send("/user/login/password", body, listener, errorListener);
    }

    private void send(String path, JSONObject body, final Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        ServerJsonRequest request = new ServerJsonRequest(buildUrl(path), body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optJSONObject gives null when data is missing or not an object; the caller then
                // gets an empty object, never null.
                JSONObject data = response.optJSONObject("data");
                listener.onResponse(data != null ? data : new JSONObject());
            }
        }, errorListener);
        // A 2500 ms timeout with one retry; the backoff multiplier of 0 keeps the retry's timeout
        // at 2500 ms, so there are at most two attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0f));
        requestQueue.add(request);
    }
}
