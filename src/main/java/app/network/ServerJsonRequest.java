/*
 * Volley request for the app's JSON API: it sends a JSON body with a fixed set of headers, decodes
 * and sometimes decrypts the reply on the network side, then routes it on the delivery side by the
 * status inside its "result" object. parseNetworkResponse runs first and turns any failure into a
 * ParseError. deliverResponse sees only parsed objects and hands each one to at most one of three
 * places: the success listener, the login flow or the error listener.
 */
package app.network;

import android.util.Base64;

import app.account.AccountManager;
import app.debug.DebugConfig;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ServerJsonRequest extends JsonRequest {

    /**
     * Status values are read from result.status in deliverResponse; any other value, including 0
     * when the field is missing, takes the error path.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = -1;
    public static final int STATUS_ERROR = -2;
    public static final int STATUS_LOGIN_EXPIRED = -3;
    public static final int STATUS_LOGIN_REQUIRED = -4;

    public ServerJsonRequest(String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    public ServerJsonRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body becomes text here whatever the content type; the branch below replaces this
            // text only when the reply is encrypted.
            String jsonString = BodyTextDecoder.decode(response.data);
            // encrypted bodies arrive Base64-encoded under this content type
            if (response.headers != null && response.headers.get("Content-Type") != null &&
                    response.headers.get("Content-Type").startsWith("application/x-xmiles")) {
                // Base64 text is decoded to bytes and decrypted with CipherUtils, then turned back
                // into a string with the platform default charset before JSON parsing.
                byte[] decrypted = CipherUtils.decrypt(Base64.decode(jsonString.getBytes(), Base64.DEFAULT), "".getBytes());
                jsonString = new String(decrypted);
            }
            // Cache metadata comes from the response headers, so Volley caches the reply as the
            // server's headers direct.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure here (decoding, decryption or malformed JSON) becomes a ParseError,
            // which Volley passes to the error listener instead of calling deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(JSONObject result) {
        JSONObject object = null;
        try {
            // A reply without a "result" object throws here and is reported as a ParseError in the
            // catch below.
            object = result.getJSONObject("result");
            int status = object.optInt("status");
            if (status == STATUS_SUCCESS) {
                // The success listener gets the whole reply, not just the inner result object.
                listener.onResponse(result);
                return;
            }

            if (status == STATUS_LOGIN_EXPIRED || status == STATUS_LOGIN_REQUIRED) {
                // An expired or missing login only starts the login flow; neither listener is
                // called, so the caller gets no callback for this request.
                AccountManager.getInstance().requireLogin();
                return;
            }

            // Missing errorcode and msg fall back to 0 and an empty string through optInt and
            // optString.
            int errorCode = object.optInt("errorcode");
            String message = object.optString("msg");
            StarbabaServerError error = new StarbabaServerError("service error, result:" + object.toString());
            error.setStatus(status);
            error.setErrorCode(errorCode);
            error.setMessage(message);
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onErrorResponse(new ParseError(e));
            }
        }

    }

    @Override
    public String getBodyEncoding() {
        // Debug builds report a plain-text body encoding and all other builds report gzip.
        return DebugConfig.isDebug() ? "txt" : "gzip";
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + getParamsEncoding();
    }

    /**
     * Request headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // Every request carries the shared common parameters as a JSON string in the phead header;
        // the map is built fresh and holds no superclass headers.
        headers.put("phead", ApiRequest.getCommonParams().toString());
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
