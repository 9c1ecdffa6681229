/*
 * Application subclass that runs start-up set-up and tracks whether the app is in the foreground.
 * onCreate does the set-up only when DeviceInfo reports the main process: ads, networking, crash
 * reporting, routing, the other SDKs, lifecycle tracking and the main-thread handler, in that
 * order. Other processes that create this class only log. The lifecycle callbacks share one
 * counter of started activities. They start AppUseTimer when the count leaves zero and report the
 * use time when it returns to zero.
 */
package com.ralrotix.lotterycat.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import ad.core.AdManager;
import app.util.log.Logger;
import lib.perf.monitor.PerformanceTools;
import app.store.AppPrefs;
import lib.common.base.sdk.ShareHelper;
import lib.common.base.sdk.UmengInit;
import app.fentelix.AppUseTimer;
import lib.common.web.WebViewInit;

import com.alibaba.android.arouter.launcher.ARouter;
import com.today.step.lib.TodayStepManager;
import com.ralrotix.base.net.NetWorkManager;
import app.store.AppContextHolder;
import app.store.device.DeviceInfo;
import com.ralrotix.base.utils.TestUtil;
import com.ralrotix.base.utils.ThreadUtils;
import com.ralrotix.lotterycat.main.MainBottomActivity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

@Keep
public class MyApplicationLike extends Application {

    /**
     * Number of activities started and not yet stopped. Zero means no activity is visible, so the
     * app is in the background.
     */
    private int activityNumber = 0;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Gives AppContextHolder this Application before anything else in the process can ask it
        // for a context.
        AppContextHolder.get().initContext(getApplication());
        // Uses the base context because attachBaseContext runs before onCreate.
        MultiDex.install(base);
    }


    /**
     * Called from onCreate after routing is set up. initX5 and tryInitUMeng catch their own
     * exceptions, so a failure there does not stop the SDKs after them.
     */
    public void initSdks(){
        TodayStepManager.startTodayStepService(getApplication());//启动计步服务
        initX5();
        if (TestUtil.isDebugMode()) {
            initPerformanceTools();

        }
        tryInitUMeng();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every process of the app creates its own Application and calls onCreate. The set-up
        // below runs only in the main process, so services running in other processes do not
        // repeat it.
        if (DeviceInfo.isAppMainProcess(getApplication())) {
            //初始化一些重要组件
            initAd();
            initRetrofit2();
            initBugly();
            initARouter();
            initSdks();
            initLifecycleCallbacks();
            ThreadUtils.initMainHandler();
            Logger.logTagged("APPTAGSDK", "第一次初始化主进程");
        } else {
            Logger.logTagged("APPTAGSDK", "多次初始化");
        }
    }

    private void initPerformanceTools() {
        // Returns early on a repeated call, so the tool is set up at most once.
        if (PerformanceTools.isInitialized(getApplication())) {
            return;
        }
        PerformanceTools.init(getApplication());
    }


    private void initX5() {
        // Any exception from the web view set-up is printed and ignored, so start-up goes on.
        try {
            WebViewInit.init(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRetrofit2() {
        // A failure here is printed and ignored. initAd and initARouter have no such catch, so an
        // exception there leaves onCreate early.
        try {
            NetWorkManager.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tryInitUMeng() {
        try {
            initUMeng();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    private void initAd() {
        // Passes the install channel from AppPrefs and the debug flag along with a fixed integer
        // argument.
        AdManager.getInstance().initSdk(getApplication(), 52000, AppPrefs.getChannel(getApplication()),
                TestUtil.isDebugMode());
    }


    private void initBugly() {
        try {
            // The debug flag is passed through to Logger's crash reporting.
            Logger.initCrashReport(TestUtil.isDebugMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initARouter() {
        // The route tables are registered before ARouter.init.
        RouteTables.register();
        ARouter.init(getApplication());
        if (TestUtil.isDebugMode()) {
            // Debug mode and route logging are turned on only in debug builds.
            ARouter.openDebug();                // 开启调试模式
            ARouter.openLog();                  // 打印日志
        }
    }

    /**
     * Reached only through tryInitUMeng, which prints any exception instead of passing it on. The
     * channel is converted to a String before it is handed to UmengInit.
     */
    private void initUMeng()
    {
        UmengInit.init(getApplication(),"YOUR_UMENG_APP_KEY",String.valueOf(AppPrefs.getChannel(getApplication().getApplicationContext())),"",TestUtil.isDebugMode());
        UMShareAPI.get(getApplication());
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        ShareHelper.INSTANCE.init(getApplication());
    }

    private void initLifecycleCallbacks(){
        registerActivityLifecycleCallback(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // A start while the count is zero means the app has just come to the foreground.
                // For example, A starts (0→1, timer starts), B starts (1→2), A stops (2→1), B
                // stops (1→0, use time reported).
                if (activityNumber == 0){
                    Logger.log("app回到前台");
                    AppUseTimer.getInstance().startTiming();
                    Logger.logTagged("appCome","再次进来："+ MainBottomActivity.isFirstOpen);
                }
                activityNumber += 1;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The count goes down before it is checked, so only the last visible activity
                // stopping triggers the report.
                activityNumber -= 1;
                Logger.log("activityNumber = " + activityNumber);
                if (activityNumber == 0) {
                    Logger.log("app回到后台");
                    AppUseTimer.getInstance().reportUseTime();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }


            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * Forwards to the platform registration on this same Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Returns this instance. The helper lets the set-up code pass the Application where one is
     * needed.
     */
    private Application getApplication() {
        return this;
    }

}
