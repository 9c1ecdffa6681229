/*
 * Hosts a full-screen web page through an X5WebViewDelegate built from the launch parameters
 * inside the routed "action" JSON. It forwards activity results, back presses, pause, resume,
 * destroy and permission results to that delegate. It also listens on the LiveDataBus
 * "logout_success" channel. When that channel fires, it opens the login screen with CLEAR_TOP and
 * closes every activity.
 */
package com.ralrotix.web;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import core.app.base.bus.LiveDataBus;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrotix.base.base.BaseActivity;
import com.ralrotix.base.bean.Action;
import com.ralrotix.base.bean.ConfigParams;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.base.utils.StatusBarUtil;
import com.ralrotix.web.delegate.BaseWebDelegate;
import com.ralrotix.web.delegate.X5WebViewDelegate;

@Route(path = "/web/CommonWebViewActivity")
public class CommonWebViewActivity extends BaseActivity {

    private BaseWebDelegate webDelegate;

    @Autowired(name = "action")
    public String actionJson;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills actionJson from the route extras, so it must run before
        // getLaunchParamsJson reads it below.
        ARouter.getInstance().inject(this);
        StatusBarUtil.setTranslate(this,false);
        setContentView(R.layout.activity_common_web_view);
        webDelegate = new X5WebViewDelegate(CommonWebViewActivity.this, new ConfigParams().parseParams(getLaunchParamsJson()));
        webDelegate.setContentView(getWindow().getDecorView(), false);
        observeLogout();
    }

    /**
     * Returns "" when no action was passed or it parses to null. Otherwise only its launch params
     * are re-serialized, so ConfigParams.parseParams sees just that sub-object, not the whole
     * action.
     */
    private String getLaunchParamsJson() {
        if (actionJson == null || actionJson.isEmpty()) {
            return "";
        }

        Action action = GsonUtil.fromJson(actionJson, Action.class);
        return action == null ? "" : GsonUtil.toJson(action.getLaunchParams());
    }

    private void observeLogout() {
        // Observing with this activity as the lifecycle owner ties the subscription to it, so
        // LiveData drops the observer once the activity is destroyed.
        LiveDataBus.getInstance().getChannel("logout_success").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                ARouter.getInstance().build("/account/WXLoginActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(activity);
                finishAllActivities();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webDelegate.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // The delegate gets first claim on the back press; the activity closes only when
        // takeOverBackPress returns false.
        if (!webDelegate.takeOverBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webDelegate.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webDelegate.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull  String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webDelegate != null) {
            webDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
