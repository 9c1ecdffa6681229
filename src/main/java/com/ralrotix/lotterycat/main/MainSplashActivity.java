/*
 * Splash screen that leads to either the main tabs or the login screen. With no stored policy
 * agreement, it shows PolicyDialog and waits for the agree_userpolicy event. Otherwise it checks,
 * and if needed requests, the phone-state permission. Each route ends in activate(), which has
 * AdManager launch and then load a splash ad into the container. The ad listener's error, timeout
 * and close callbacks call launchMain, which starts the next screen unless the activity was opened
 * with AdHelp, and then finishes.
 */
package com.ralrotix.lotterycat.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import ad.core.AdManager;
import ad.core.RewardAdListener;
import core.app.base.bus.LiveDataBus;
import app.account2.AccountManager;
import core.app.base.permission.PermissionCallback;
import core.app.base.permission.PermissionHelper;
import app.fentelix.PolicyDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralrotix.base.base.BaseActivity;
import com.ralrotix.base.utils.AppUtils;
import com.ralrotix.base.utils.ThreadUtils;
import com.ralrotix.lotterycat.R;
import com.ralrotix.lotterycat.main.my.WXLoginActivity;

@Route(path = "/main/StartAdvertiseActivity")
public class MainSplashActivity extends BaseActivity {

    /**
     * Container and skip view are both handed to AdManager.loadSplashAd.
     */
    public FrameLayout splashContainer;

    public TextView skipView;

    private PermissionHelper permissionHelper;

    private PolicyDialog policyDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_splash);

        splashContainer = findViewById(R.id.splash_container);

        skipView = findViewById(R.id.skip_view);

        // When true, launchMain opens no screen and only finishes this activity.
        fromAdHelp = getIntent().getBooleanExtra("AdHelp",false);

        // Subscribes before the dialog can appear, so the agreement event is not missed.
        observePolicy();

        // Without a stored agreement the policy dialog is shown. Agreeing leads to activate()
        // through onPolicyAgreed, not through checkPhonePermission.
        if(! AppUtils.isPolicyAgreed()){
            if(policyDialog==null){
                policyDialog = new PolicyDialog(activity);
            }
            policyDialog.show();
        }else{
            checkPhonePermission();
        }

    }


    private void observePolicy(){
        LiveDataBus.getInstance().getEvent("agree_userpolicy").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                onPolicyAgreed(o);
            }
        });
    }

    private void checkPhonePermission(){
        // Checks this package's own grant through PackageManager.
        int permissionCheck = getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName());
        boolean hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
        if(hasPermission){
            activate();
        }else{
            requestPhonePermission();
        }
    }

    private void onPolicyAgreed(Object o) {
        // activate() is always run on the UI thread, whichever thread delivers the event.
        ThreadUtils.runInUIThread(()-> onPermissionFlowDone());
    }

    private void onPermissionFlowDone(){
        activate();
    }


    private void requestPhonePermission() {
        if (activity != null && !activity.isFinishing()) {
            //申请权限
            if (permissionHelper == null) {
                // The helper is created once and reused, and onRequestPermissionsResult forwards
                // results to it.
                permissionHelper = new PermissionHelper();
            }
            // Granted or denied, the flow continues to activate(), so the phone permission never
            // blocks start-up.
            permissionHelper.setCallback(new PermissionCallback() {
                @Override
                public void onGranted() {
                    activate();
                }

                @Override
                public void onDenied(String[] deniedPermissions) {
                    activate();
                }
            }).attach(activity).requestPermission(activity, 100, Manifest.permission.READ_PHONE_STATE);

        }
    }

    public void activate() {
        // If requestSplash throws, the splash ad is skipped and launchMain runs at once.
        AdManager.getInstance().launch(() -> {
            try {
                requestSplash();
            } catch (Exception e) {
                e.printStackTrace();
                launchMain();
            }
        });


    }

    public boolean fromAdHelp = false;

    public void launchMain(){
        if(fromAdHelp){

        }else{
            // A logged-in user goes to the tab screen and anyone else to the login screen.
            if(AccountManager.getInstance().isLoggedIn()){
                Intent toMain = new Intent(MainSplashActivity.this, MainBottomActivity.class);
                startActivity(toMain);
            }else{
                Intent toLogin = new Intent(MainSplashActivity.this,WXLoginActivity.class);
                startActivity(toLogin);
            }
        }

        // Finishes in every case, so the splash screen is not kept on the back stack.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each result goes to both the helper and the policy dialog, whichever of them made the
        // request.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if(policyDialog!=null){
            policyDialog.forwardPermissionResult(requestCode,permissions,grantResults);
        }
    }

    public void requestSplash() throws Exception {
        // onError, onAdClose, onTimeOut, onClosed and onAdTimeOver each lead to launchMain. The
        // show, load, click and tick callbacks do nothing.
        AdManager.getInstance().loadSplashAd(this, splashContainer, skipView, new RewardAdListener() {
            @Override
            public void onError(int code, String message) {
                launchMain();
            }

            @Override
            public void onShow(int adType) {

            }

            @Override
            public void onAdLoaded() {

            }

            /**
             * 开屏广告关闭事件
             */
            @Override
            public void onAdClose() {

                launchMain();
            }

            @Override
            public void onClick(int adType) {

            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onTimeOut() {
                launchMain();
            }

            @Override
            public void onClosed() {

                launchMain();

            }

            @Override
            public void onAdTimeOver() {
                launchMain();
            }
        });
    }
}
