/*
 * Volley JSON request for the app's API that decodes each response, decrypts it when needed,
 * parses it, then routes it by the JSON status field. parseNetworkResponse runs first on a worker
 * thread. deliverResponse then passes status 200 bodies to the listener, turns logged-out and
 * expired-token statuses into a login prompt, and reports every other status as a
 * StarbabaServerError. Each request sends the common device parameters and the access token as
 * headers.
 */
package app.network;

import android.util.Base64;
import android.util.Log;

import app.account.AccountManager;
import app.debug.DebugConfig;
import app.util.log.Logger;
import app.network.core.JsonRequest;
import app.store.crypto.BodyTextDecoder;
import app.store.crypto.CipherUtils;

import com.ralrevio.ad.base.net.StarbabaServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiJsonRequest extends JsonRequest {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_REJECTED = -2;
    public static final int STATUS_LOGGED_OUT = -3;
    public static final int STATUS_TOKEN_EXPIRED = -4;

    public ApiJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // BodyTextDecoder turns the raw bytes into text first; the header check below decides
            // whether that text is also encrypted.
            String content = BodyTextDecoder.decode(response.data);
            // Only responses whose Content-Type starts with this type go through Base64 decoding
            // and CipherUtils.decrypt before JSON parsing.
            if (response.headers != null && response.headers.get("Content-Type") != null
                    && response.headers.get("Content-Type").startsWith("application/x-example")) {
                // encrypted content is returned
                byte[] data = Base64.decode(content.getBytes(), Base64.DEFAULT);
                data = CipherUtils.decrypt(data, "".getBytes());
                content = new String(data);
            }
            return Response.success(new JSONObject(content), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure here, whether decoding, decryption or malformed JSON, becomes a
            // ParseError, which goes to the error listener instead of deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(JSONObject response) {
        try {
            // A missing status reads as 0 and so falls to the generic error branch.
            int status = response.optInt("status");
            if (status == 200) {
                listener.onResponse(response);
            } else if (status == STATUS_LOGGED_OUT || status == STATUS_TOKEN_EXPIRED) {
                // Statuses -3 and -4 reach neither listener; the only reaction is
                // AccountManager.requireLogin().
                AccountManager.getInstance().requireLogin();
            } else {
                // Read from the same status field, so status and errorCode always carry equal
                // values.
                int errorCode = response.optInt("status");
                String errorMsg = response.optString("message");
                StarbabaServerError error = new StarbabaServerError("service error, result:" + response.toString());
                error.setStatus(status);
                error.setErrorCode(errorCode);
                error.setMessage(errorMsg);
                if (this.errorListener != null) {
                    this.errorListener.onErrorResponse(error);
                }
            }
        } catch (Exception e) {
            // An exception thrown inside the success listener is also caught here, so a caller can
            // get onErrorResponse after its onResponse has started.
            Logger.e(Log.getStackTraceString(e));
            if (this.errorListener != null) {
                this.errorListener.onErrorResponse(new ParseError(e));
            }
        }
    }

    @Override
    public String getBodyEncoding() {
        // Picks the body encoding by environment, txt in test builds and gzip otherwise; the base
        // JsonRequest decides what these names mean.
        return DebugConfig.isTestEnv() ? "txt" : "gzip";
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + getParamsEncoding();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // phead carries the whole common-parameter object as a JSON string, rebuilt for every
        // request.
        headers.put("phead", ApiRequest.getCommonParams().toString());
        // The token is read from AppPrefs through ApiRequest.getUserAccessToken each time headers
        // are built.
        headers.put("Authorization", "Bearer " + ApiRequest.getUserAccessToken());
        headers.put("Content-Type", "application/json");
        return headers;
    }

    public ApiJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }
}
