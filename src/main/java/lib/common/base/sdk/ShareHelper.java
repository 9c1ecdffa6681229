package lib.common.base.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import app.util.log.Logger;

/**
 * The app's share setup, one object (INSTANCE, as a Kotlin object is seen from Java): init makes
 * Umeng share ready in this process; WeChat must be registered (PlatformConfig.setWeixin) before.
 */
public final class ShareHelper {

    public static final ShareHelper INSTANCE = new ShareHelper();

    private ShareHelper() {
    }

    public void init(Application application) {
        UMShareAPI.get(application);
        if (TextUtils.isEmpty(PlatformConfig.weixinAppId)) {
            Logger.logTagged("ShareHelper", "no WeChat app id: sharing to WeChat is off");
        }
    }
}
