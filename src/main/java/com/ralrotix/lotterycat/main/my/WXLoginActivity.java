/*
 * Login screen, reachable through its ARouter path, that authorizes through WeChat. onCreate binds
 * the layout and subscribes to the auth success and failure events on LiveDataBus. It then wires
 * the click listeners and logs a page-view event. Tapping login shows a loading dialog, logs a
 * click and starts WxAuthLoginHelper. The outcome arrives later through the bus: success dismisses
 * the dialog, opens MainBottomActivity and finishes this screen, and failure dismisses the dialog
 * and shows a toast. Back press needs two presses within two seconds to close all activities.
 */
package com.ralrotix.lotterycat.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.store.AppToast;
import core.app.base.bus.LiveDataBus;
import app.statistics.AdStatistics;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ralrotix.base.base.BaseActivity;
import com.ralrotix.base.consts.IStatisticsConst;
import com.ralrotix.base.utils.NativeJumpUtil;
import com.ralrotix.base.utils.StatusBarUtil;
import app.store.ToastUtil;
import com.ralrotix.base.utils.WxAuthLoginHelper;
import com.ralrotix.lotterycat.R;
import com.ralrotix.lotterycat.databinding.ActivityWxLoginBinding;
import com.ralrotix.lotterycat.main.MainBottomActivity;

@Route(path = "/account/WXLoginActivity")
public class WXLoginActivity extends  BaseActivity implements View.OnClickListener {

    private ActivityWxLoginBinding binding;

    /**
     * Zero means the first back press always only shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        StatusBarUtil.setTranslate(this,false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wx_login);
        // Observers are registered before any click can start authorization, so no result event is
        // missed.
        observeWxAuthResults();
        bindClickListeners();
        AdStatistics.getInstance().logEvent(IStatisticsConst.LogType.VIEW_TYPE, IStatisticsConst.Page.LOGIN_PAGE, IStatisticsConst.CkModule.VIEW_LOGIN, null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void observeWxAuthResults() {
        // Observes with the inherited activity field as lifecycle owner, so delivery follows that
        // owner's lifecycle.
        LiveDataBus.getInstance().get(WxAuthLoginHelper.AUTH_SUCCESS).observe((LifecycleOwner) activity, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                hideLoadingOnSuccess(WXLoginActivity.this);
                AppToast.show("微信登录成功");
                // Finishing after starting the main screen takes the login screen out of the back
                // stack.
                startActivity(new Intent(WXLoginActivity.this, MainBottomActivity.class));
                finish();
            }
        });
        LiveDataBus.getInstance().get(WxAuthLoginHelper.AUTH_FAIL).observe((LifecycleOwner) activity, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                hideLoadingOnFail(WXLoginActivity.this);
                AppToast.show("微信授权失败");

            }
        });
    }

    /**
     * Static helpers that take the instance explicitly; both just dismiss the loading dialog.
     */
    public static void hideLoadingOnSuccess(WXLoginActivity wxLoginActivity) {
        wxLoginActivity.dismissLoadingDialog();
    }

    public static void hideLoadingOnFail(WXLoginActivity wxLoginActivity) {
        wxLoginActivity.dismissLoadingDialog();
    }

    private void bindClickListeners() {
        // 用户协议
        binding.wxLoginUserAgreeSkip.setOnClickListener(this);
        //隐私政策
        binding.wxLoginUserPolicySkip.setOnClickListener(this);
        // 微信登录
        binding.wxLogin.setOnClickListener(this);
        // 右上角关闭事件
        binding.blackLoginClose.setOnClickListener(this);
    }
    @Override
    public void onBackPressed() {
        // Example: a press at t shows the toast and records t; a press at t+1500 closes
        // everything, while one at t+2500 shows the toast again.
        if(System.currentTimeMillis()-lastBackPressTime>2000){
            ToastUtil.showSysToast("连续点击，退出登录！");
            lastBackPressTime = System.currentTimeMillis();
        }else{
            finishAllActivities();
        }
    }



    @Override
    @SensorsDataInstrumented
    public
    // 监听处理事件
    void onClick(View v) {
        // Branches on the clicked view's id; ids not listed here reach only the tracking call at
        // the end.
        int id = v.getId();
        if (id == R.id.wx_login_user_policy_skip) {
            // 跳转隐私政策
            NativeJumpUtil.jumpPrivacyPolicy();

        } else if (id == R.id.wx_login_user_agree_skip) {
            // 跳转用户协议
            NativeJumpUtil.jumpProtocalPage();

        } else if (id == R.id.wx_login) {
            // 微信登录接口处理
            showLoadingDialog();
            // The click is logged before authorization starts, so it is recorded even if
            // authorization fails.
            AdStatistics.getInstance().logEvent(IStatisticsConst.LogType.CLICK_TYPE, IStatisticsConst.Page.LOGIN_PAGE, IStatisticsConst.CkModule.TO_LOGIN, null);
            new WxAuthLoginHelper().gotoWeiXin();
        }
        // Every click, whichever branch ran, is reported to the Sensors tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
