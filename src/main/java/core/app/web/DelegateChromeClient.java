/*
 * Routes both of the web view's file-chooser entry points to the ChromeCallback given at
 * construction. The old openFileChooser path forwards only the accept type. onShowFileChooser
 * forwards the full params.
 */
package core.app.web;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/** Chrome client that hands the page's file choosers (input type=file) to its host. */
public class DelegateChromeClient extends WebChromeClient {

    /** The host that shows the chooser and answers the callback (null for cancel). */
    public interface ChromeCallback {
        void openFileChooserCallBack(ValueCallback<Uri> valueCallback, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * May be null; each entry point then falls back on its own.
     */
    private final ChromeCallback callback;

    public DelegateChromeClient(ChromeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (callback != null) {
            callback.openFileChooserCallBack(valueCallback, acceptType);
        } else {
            // Answers null at once so the page's chooser is not left waiting.
            valueCallback.onReceiveValue(null);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (callback == null) {
            // False tells the web view the callback was not taken.
            return false;
        }
        callback.showFileChooserCallBack(valueCallback, fileChooserParams);
        // True means the host now holds valueCallback and has to answer it.
        return true;
    }
}
