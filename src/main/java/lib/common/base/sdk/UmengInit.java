package lib.common.base.sdk;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/** Starts the Umeng SDKs (analytics, share) once per process with the app's key and channel. */
public final class UmengInit {

    private UmengInit() {
    }

    public static void init(Application application, String appKey, String channel, String pushSecret, boolean debug) {
        if (UMConfigure.isInit()) {
            return;
        }
        UMConfigure.setLogEnabled(debug);
        UMConfigure.init(application, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
    }
}
