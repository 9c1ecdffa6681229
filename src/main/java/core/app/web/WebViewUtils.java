package core.app.web;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.PlatformConfig;

/** Set-up, script calls and tear-down of the app's X5 web views. */
public final class WebViewUtils {

    private static final String SCHEME = "javascript:";

    private WebViewUtils() {
    }

    /** JavaScript, DOM storage and file access on; remote debugging only in debug builds. */
    public static void setup(Context context, WebView webView, boolean debug) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    /**
     * Runs js (with or without the javascript: prefix) in the page; callback may be null. A bare
     * function name, as pages pass their callbacks, is called without arguments.
     */
    public static void callJs(WebView webView, String js, ValueCallback<String> callback) {
        if (webView == null || js == null || js.trim().isEmpty()) {
            return;
        }
        String script = js.trim();
        if (script.startsWith(SCHEME)) {
            script = script.substring(SCHEME.length());
        }
        if (script.matches("[\\w$.]+")) {
            script = script + "()";
        }
        webView.evaluateJavascript(script, callback);
    }

    /**
     * Opens a WeChat mini program as the app's WeChat app (PlatformConfig.weixinAppId): userName is
     * its original id, miniType 0 release, 1 test, 2 preview.
     */
    public static void openMiniProgram(Context context, String userName, String path, int miniType) {
        if (context == null) {
            return;
        }
        String appId = PlatformConfig.weixinAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniType;
        api.sendReq(req);
    }

    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.clearHistory();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
