package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's PlatformConfig: keeps the WeChat app id and secret the app
 * registers for sharing.
 */
public class PlatformConfig {
    public static String weixinAppId;
    public static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
