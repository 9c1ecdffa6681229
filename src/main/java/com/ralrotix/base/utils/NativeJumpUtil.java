package com.ralrotix.base.utils;

import app.config.endpoint.ApiPaths;

import org.json.JSONException;
import org.json.JSONObject;

/** Opens the app's own screens: a URL in the common web screen, the agreement pages, a home tab. */
public final class NativeJumpUtil {

    public static final String COMMON_WEB_ROUTE = "/web/CommonWebViewActivity";

    private NativeJumpUtil() {
    }

    /** The common web screen on url, with its toolbar and the page's title. */
    public static void jumpCommweb(String url) {
        try {
            JSONObject params = new JSONObject()
                    .put("htmlUrl", url)
                    .put("showToolbar", true)
                    .put("showTitle", true);
            ARouterUtils.launchAction(new JSONObject().put("launch", COMMON_WEB_ROUTE)
                    .put("launchParams", params).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The user agreement. */
    public static void jumpProtocalPage() {
        jumpCommweb(ApiPaths.H5Urls.IDIOM_PROTOCOL_USER_URL);
    }

    /** The privacy policy: the same agreement page with the privacy type. */
    public static void jumpPrivacyPolicy() {
        jumpCommweb(ApiPaths.H5Urls.IDIOM_PROTOCOL_PREFIX_URL + "privacy");
    }

    /** The main screen on the named tab. */
    public static void jumpHomePage(String tabName) {
        ARouterUtils.launchHomeTab(tabName);
    }
}
