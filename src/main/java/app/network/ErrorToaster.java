/*
 * Turns a request failure into a short toast and tells the caller whether it was a Volley error.
 * The Object variants narrow any error to an Exception and hand it to showNetworkErrorWithMessage.
 * That method picks the text, falls back to a generic tip and shows the toast on the main thread.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrevio.ad.R;
import com.ralrevio.ad.base.net.StarbabaServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ErrorToaster {
    public static boolean showNetworkError(final Context context, Exception error) {
        return showNetworkErrorWithMessage(context, error, null);
    }

    public static boolean showNetworkErrorWithMessage(final Context context, Exception error, String message) {
        if (context == null) {
            return false;
        }
        boolean isNetworkError = false;
        // For any VolleyError the caller's message is replaced. StarbabaServerError keeps its own
        // message, and the other Volley types map to fixed string resources, checked in this
        // order.
        if (error != null && error instanceof VolleyError) {
            isNetworkError = true;
            if (error instanceof StarbabaServerError) {
                message = error.getMessage();
            } else if (error instanceof TimeoutError) {
                message = context.getString(R.string.network_error_timeout_tips);
            } else if (error instanceof ServerError) {
                message = context.getString(R.string.network_error_server_error_tips);
            } else if (error instanceof ParseError) {
                message = context.getString(R.string.network_error_parse_error_tips);
            } else if (error instanceof NetworkError) {
                message = context.getString(R.string.network_error_common_error_tips);
            } else if (error instanceof AuthFailureError) {
                message = context.getString(R.string.network_error_common_error_tips);
            } else {
                message = context.getString(R.string.network_error_common_error_tips);
            }
        }

        // Missing or blank text falls back to the common error tip, including a
        // StarbabaServerError that has no message.
        if (message == null || TextUtils.isEmpty(message.trim())) {
            message = context.getString(R.string.network_error_common_error_tips);
        }

        // Toasts are shown from the main thread, so calls from any other thread post to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        } else {
            final String finalMessage = message;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        Toast.makeText(context, finalMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // True only for a VolleyError; a plain exception or null still shows a toast but returns
        // false.
        return isNetworkError;
    }

    public static boolean showErrorObject(Context context, Object error) {
        return showErrorObjectWithMessage(context, error, null);
    }

    /**
     * A non-Exception object becomes null, so only the given message or the fallback text is
     * shown.
     */
    public static boolean showErrorObjectWithMessage(Context context, Object error, String message) {
        Exception exc = null;
        if (error != null && error instanceof Exception) {
            exc = (Exception) error;
        }
        return showNetworkErrorWithMessage(context, exc, message);
    }
}
