package com.ralrotix.lotterycat.main;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralrotix.base.bean.Action;
import com.ralrotix.base.bean.DialogInfo;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.provider.IMainService;
import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.web.IntroduceDialogFragment;

import app.account2.AccountManager;
import core.app.base.bus.LiveDataBus;
import lib.common.core.bridge.AdHostController;

/** The main module's services for pages (JS launch, launchComment, logoutApp). */
@Route(path = "/main/provider/MainService")
public class MainService implements IMainService {

    @Override
    public void init(Context context) {
    }

    /** Forgets the access token and tells the screens, which go back to the login screen. */
    @Override
    public void logout() {
        AccountManager.getInstance().setAccessToken("");
        LiveDataBus.getInstance().getEvent("logout_success").postValue(true);
    }

    /** actName is an Action JSON ({"launch":"/route",...}) or a route. */
    @Override
    public void startActivityByName(Context context, String actName) {
        if (TextUtils.isEmpty(actName)) {
            return;
        }
        if (actName.trim().startsWith("{")) {
            ARouterUtils.launchAction(actName);
        } else {
            ARouterUtils.navigation(actName, context);
        }
    }

    /** Shows the page of action (an Action JSON, or a URL) in the bottom sheet. */
    @Override
    public void showDialogFragment(FragmentManager fragmentManager, String action) {
        if (fragmentManager == null || TextUtils.isEmpty(action)) {
            return;
        }
        String url = action;
        if (action.trim().startsWith("{")) {
            Action parsed = GsonUtil.fromJson(action, Action.class);
            url = parsed == null || parsed.getLaunchParams() == null ? null : parsed.getLaunchParams().getHtmlUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            IntroduceDialogFragment.showIntroduceDialog(fragmentManager, url);
        }
    }

    // No caller in the app for the rest.
    @Override
    public void showDialog(DialogInfo dialogInfo) {
    }

    @Override
    public void requestConfig(LoadDataCallback callback) {
    }

    @Override
    public void requestUserInfo(LoadDataCallback callback) {
    }

    @Override
    public void checkUpdate() {
    }

    @Override
    public void initSdk(Application app) {
    }

    @Override
    public void setAdController(AdHostController adController) {
    }
}
