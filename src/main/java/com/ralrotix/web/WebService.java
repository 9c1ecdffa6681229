/*
 * ARouter provider for the web module: launchWeb wraps a plain URL into Action-style JSON and
 * navigates to the common web route with it, while openUrl and openWebPage hand an existing Action
 * JSON to ARouterUtils.launchAction. The remaining methods have empty bodies.
 */
package com.ralrotix.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrotix.base.bean.ConfigParams;
import com.ralrotix.base.bean.SpiderWebBean;
import com.ralrotix.base.bean.YzLoginBean;
import com.ralrotix.base.provider.IWebService;
import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.utils.NativeJumpUtil;

import java.util.List;

import lib.common.core.bridge.AdHostController;

/** The web module's services: opening web pages from anywhere. */
@Route(path = "/web/provider/WebService")
public class WebService implements IWebService {

    /**
     * Nothing to set up, because the provider keeps no state.
     */
    @Override
    public void init(Context context) {
    }

    /** Opens url in the common web screen. */
    @Override
    public void launchWeb(Activity activity, String url) {
        ConfigParams params = new ConfigParams();
        params.setHtmlUrl(url);
        // The extra is the string {"launch":<route>,"launchParams":{...,"htmlUrl":url,...}}, where
        // launchParams is ConfigParams as Gson serializes it, so it has the same shape that
        // openUrl receives.
        JsonObject action = new JsonObject();
        action.addProperty("launch", NativeJumpUtil.COMMON_WEB_ROUTE);
        action.add("launchParams", new Gson().toJsonTree(params));
        ARouter.getInstance().build(NativeJumpUtil.COMMON_WEB_ROUTE)
                .withString("action", action.toString()).navigation(activity);
    }

    /** action is an Action JSON. */
    @Override
    public void openUrl(Activity activity, String action) {
        // activity is unused here; launchAction takes only the JSON.
        ARouterUtils.launchAction(action);
    }

    @Override
    public void openWebPage(Activity activity, String title, String action) {
        // title is ignored, and the page is opened from action alone.
        openUrl(activity, action);
    }

    // No caller in the app for the rest.
    @Override
    public void bindWebView(int source, Activity activity, WebView web, AdHostController adController) {
    }

    @Override
    public void loadSpiderPages(Activity activity, AdHostController adController, List<SpiderWebBean> list) {
    }

    @Override
    public void handleLoginResult(YzLoginBean yzLoginBean) {
    }
}
