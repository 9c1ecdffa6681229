package lib.common.web;

import android.app.Application;

import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

import app.util.log.Logger;

/**
 * Starts Tencent X5 (tbssdk) for the app's web views. Until X5's core is ready, or where it cannot
 * load, the web views run on the system WebView.
 */
public final class WebViewInit {

    private WebViewInit() {
    }

    public static void init(Application application) {
        Map<String, Object> settings = new HashMap<>();
        settings.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
        settings.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
        QbSdk.initTbsSettings(settings);
        // X5's core is fetched over Wi-Fi only.
        QbSdk.setDownloadWithoutWifi(false);
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean x5) {
                Logger.logTagged("WebViewInit", x5 ? "X5 core loaded" : "system WebView in use");
            }
        });
    }
}
