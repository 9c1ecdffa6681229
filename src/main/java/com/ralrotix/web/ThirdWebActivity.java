/*
 * Routed activity that shows a web page through a ThirdWebDelegate configured from the launch
 * parameters of the "action" JSON extra. It passes activity results, back presses, pause, resume,
 * destroy and permission results to that delegate. Unlike CommonWebViewActivity, it leaves the
 * status bar as is, subscribes to no logout event and passes true to setContentView.
 */
package com.ralrotix.web;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrotix.base.base.BaseActivity;
import com.ralrotix.base.bean.Action;
import com.ralrotix.base.bean.ConfigParams;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.web.delegate.BaseWebDelegate;
import com.ralrotix.web.delegate.ThirdWebDelegate;

@Route(path = "/web/thirdPartyMall")
public class ThirdWebActivity extends BaseActivity {

    private BaseWebDelegate webDelegate;

    @Autowired(name = "action")
    public String actionJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // actionJson is set only by this injection, so it must precede any call to
        // getLaunchParamsJson.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_third_web_view);
        getLaunchParamsJson();
        webDelegate = new ThirdWebDelegate(ThirdWebActivity.this, new ConfigParams().parseParams(getLaunchParamsJson()));
        webDelegate.setContentView(getWindow().getDecorView(),true);


    }

    /**
     * Returns "" for a missing, empty or null-parsing action. Otherwise it re-serializes just the
     * action's launch params as JSON for ConfigParams.parseParams.
     */
    private String getLaunchParamsJson() {
        if (actionJson == null || actionJson.isEmpty()) {
            return "";
        }

        Action action = GsonUtil.fromJson(actionJson, Action.class);
        return action == null ? "" : GsonUtil.toJson(action.getLaunchParams());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webDelegate.onActivityResult(requestCode,resultCode, data);
    }

    @Override
    public void onBackPressed(){
        // The delegate gets first claim on the back press; the activity closes only when
        // takeOverBackPress returns false.
        if(!webDelegate.takeOverBackPress()) {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
