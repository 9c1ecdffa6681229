package com.ralrotix.web.webinterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import app.util.log.Logger;

/**
 * Second JS object of the X5 pages ("dadaInfo"): the page asks for a QR scan, and sets one extra
 * request header that goes with WeChat-pay page loads.
 */
@Keep
public class WebJsBridge {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartScanQrListener onStartScanQrListener;
    private volatile String key;
    private volatile String value;

    public WebJsBridge(Context context) {
    }

    public void setOnStartScanQrListener(OnStartScanQrListener listener) {
        this.onStartScanQrListener = listener;
    }

    @JavascriptInterface
    public void startScanQr() {
        Logger.log("dadaInfo startScanQr");
        final OnStartScanQrListener listener = onStartScanQrListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartScanQr();
                }
            });
        }
    }

    @JavascriptInterface
    public void setHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
