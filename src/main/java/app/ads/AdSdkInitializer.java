/*
 * Starts three ad SDKs once per process with the same app id. TTAdSdk gets a plain ad config,
 * TTMediationAdSdk gets a mediation config that also carries the device's Android ID as the
 * publisher id, and KsAdSDK gets just the id. A static flag records that init has run, so later
 * init calls do nothing. getAdManager throws a RuntimeException until the first init call has
 * finished. Exceptions from the SDK calls are printed and swallowed, and the flag is set
 * afterwards either way.
 */
package app.ads;

import android.content.Context;
import android.provider.Settings;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.ralrevio.ad.R;

public class AdSdkInitializer {

    /**
     * Static, so it is shared by the whole process; initSdk and getAdManager both read it.
     */
    private static boolean initialized = false;

    private static TTAdConfig buildAdConfig(Context ctx, String appId) {
        return new TTAdConfig.Builder().appId(appId)
                .useTextureView(true)
                .appName(ctx.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }

    private static com.bytedance.msdk.api.TTAdConfig buildMediationConfig(Context ctx, String appId) {
        return new com.bytedance.msdk.api.TTAdConfig.Builder()
                .appId(appId)
                .appName("test")
                .openAdnTest(false)
                .isPanglePaid(false)
                .setPublisherDid(getAndroidId(ctx))
                .openDebugLog(true)
                .usePangleTextureView(true)
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(true)
                .allowPangleShowPageWhenScreenLock(true)
                .setPangleDirectDownloadNetworkType(4, 3)
                .needPangleClearTaskReset()
                .build();
    }

    /**
     * All three SDK calls share one try block, so an exception in an earlier call skips the calls
     * after it.
     */
    private static void initSdk(Context ctx, String appId) {
        if (!initialized) {
            try {
                TTAdSdk.init(ctx, buildAdConfig(ctx, appId));
                TTMediationAdSdk.initialize(ctx, buildMediationConfig(ctx, appId));
                KsAdSDK.init(ctx, appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {

        if (!initialized) {
            // Callers must run init before asking for the manager.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        return TTAdSdk.getAdManager();
    }

    /**
     * Returns null when the lookup throws.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static void init(Context ctx, String appId) {
        initSdk(ctx, appId);

    }
}
