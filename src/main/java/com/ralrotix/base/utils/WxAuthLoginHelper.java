package com.ralrotix.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

import org.json.JSONObject;

import app.account2.AccountManager;
import app.ad.api.ActivationApi;
import app.store.AppContextHolder;
import app.store.ToastUtil;
import app.util.log.Logger;
import core.app.base.bus.LiveDataBus;

/**
 * Sign-in with WeChat. gotoWeiXin sends WeChat the OpenSDK auth request; WeChat answers the app's
 * wxapi.WXEntryActivity, which hands the code to onAuthCode. The server exchanges the code for the
 * user's access token, which is stored where AccountManager.isLoggedIn reads it, and
 * "sdhWxAuthSuccess" and "login_success" are posted. Without WeChat, a refused auth or a failed exchange,
 * "sdhWxAuthFail" is posted. The WeChat app id and secret are those registered with
 * PlatformConfig.setWeixin.
 */
public class WxAuthLoginHelper {

    public static final String AUTH_SUCCESS = "sdhWxAuthSuccess";
    public static final String AUTH_FAIL = "sdhWxAuthFail";
    static final String SCOPE = "snsapi_userinfo";
    static final String STATE = "lotterycat_wx_login";

    public void gotoWeiXin() {
        Context context = AppContextHolder.get().getContext();
        String appId = PlatformConfig.weixinAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showSysToast("您还没有安装微信");
            fail("WeChat not installed");
            return;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.state = STATE;
        if (!api.sendReq(req)) {
            fail("auth request not sent");
        }
    }

    /** WeChat's answer: the auth code, or null when the user refused or the auth failed. */
    public static void onAuthCode(String code) {
        if (TextUtils.isEmpty(code)) {
            fail("auth refused");
            return;
        }
        ActivationApi.getInstance().wechatLogin(code, PlatformConfig.weixinAppSecret, PlatformConfig.weixinAppId,
                new ActivationApi.ActivationCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        String token = data == null ? null : data.optString("accessToken");
                        if (TextUtils.isEmpty(token)) {
                            fail("no access token");
                            return;
                        }
                        AccountManager.getInstance().setAccessToken(token);
                        AccountManager.getInstance().setTokenExpire(data.optLong("tokenExpire"));
                        LiveDataBus.get().with(AUTH_SUCCESS).postValue(token);
                        LiveDataBus.get().with("login_success").postValue(token);
                    }

                    @Override
                    public void onFailed(String message) {
                        fail(message);
                    }
                });
    }

    private static void fail(String reason) {
        Logger.logTagged("WxAuthLoginHelper", "WeChat sign-in failed: " + reason);
        LiveDataBus.get().with(AUTH_FAIL).postValue(reason);
    }
}
