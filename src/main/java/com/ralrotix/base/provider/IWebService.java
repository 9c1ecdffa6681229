/*
 * Web provider contract registered with ARouter: it binds a WebView and AdHostController to an
 * Activity for a given source, opens pages from an action string or URL, and receives login
 * results as a YzLoginBean.
 */
package com.ralrotix.base.provider;

import android.app.Activity;
import android.webkit.WebView;

import lib.common.core.bridge.AdHostController;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralrotix.base.bean.SpiderWebBean;
import com.ralrotix.base.bean.YzLoginBean;

import java.util.List;

public interface IWebService extends IProvider {


    void bindWebView(int source, Activity activity, WebView web,AdHostController adController);

    void openWebPage(Activity activity, String title, String action);

    void openUrl(Activity activity, String action);

    void launchWeb(Activity activity, String url);

    /**
     * 被废弃
     */
    @Deprecated
    void loadSpiderPages(Activity activity,AdHostController adController,List<SpiderWebBean> list);

    void handleLoginResult(YzLoginBean yzLoginBean);
}
