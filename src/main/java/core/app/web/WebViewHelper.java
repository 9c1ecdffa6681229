/*
 * Setup and destroy just forward to WebViewUtils. postUrl turns a JSON object into a URL-encoded
 * form body and loads the URL by POST.
 */
package core.app.web;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/** The X5 page host's web view helper: set-up, form POST loads, tear-down. */
public final class WebViewHelper {

    private WebViewHelper() {
    }

    public static void init(Context context, WebView webView, boolean debug) {
        WebViewUtils.setup(context, webView, debug);
    }

    /** Loads url by POST with postData as a form body: {"a":1,"b":"x y"} gives a=1&b=x+y. */
    public static void postUrl(WebView webView, String url, JSONObject postData) {
        StringBuilder body = new StringBuilder();
        if (postData != null) {
            // Fields are written in the order JSONObject's keys iterator yields them.
            Iterator<String> keys = postData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (body.length() > 0) {
                    body.append('&');
                }
                // Each value goes through opt and String.valueOf, so a nested object is sent as
                // its JSON text; URLEncoder turns a space into '+'.
                body.append(encode(key)).append('=').append(encode(String.valueOf(postData.opt(key))));
            }
        }
        // A null postData sends an empty body; the encoded text is ASCII, so the default charset
        // of getBytes does not change it.
        webView.postUrl(url, body.toString().getBytes());
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static void destroy(WebView webView) {
        WebViewUtils.destroy(webView);
    }
}
