/*
 * Contract for the main module's ARouter provider, which ARouterUtils.newIMainService fetches by
 * route. Callers use it to log out, start activities by name, show dialogs, request config or user
 * info through LoadDataCallback, check for updates, initialise SDKs with the Application and hand
 * over an AdHostController.
 */
package com.ralrotix.base.provider;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import lib.common.core.bridge.AdHostController;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralrotix.base.bean.DialogInfo;
import com.ralrotix.base.data.LoadDataCallback;

public interface IMainService extends IProvider {

    /**
     * 登出
     */
    void logout();

    void startActivityByName(Context context,String actName);

    void showDialog(DialogInfo dialogInfo);

    void requestConfig(LoadDataCallback callback);

    void requestUserInfo(LoadDataCallback callback);

    void checkUpdate();

    void initSdk(Application app);

    void setAdController(AdHostController adController);

    void showDialogFragment(FragmentManager fragmentManager, String action);
}
