/*
 * Home screen with a bottom tab bar where each tab shows one fragment in a shared container.
 * Fragments switch by hide/show rather than replace, and each is tagged with its tab tag. After
 * the activity is recreated, onCreate puts the restored fragments back into the array. The
 * activity observes a logout event, the update-check result and an ad-callback event. It also
 * starts and binds the step-counting service so the current step count can be uploaded through the
 * view model. Activity results and permission results for activity-level requests are passed on to
 * the visible fragment.
 */
package com.ralrotix.lotterycat.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import lib.image.loader.ImageLoader;
import com.ralrotix.base.base.BaseFragment;
import app.util.log.Logger;
import core.app.base.bus.LiveDataBus;
import app.pay.PaymentManager;
import lib.common.business.TabConfig;
import app.update.dialog.UpdateChecker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;
import com.ralrotix.base.base.BaseActivity;
import app.store.device.DeviceInfo;
import com.ralrotix.base.utils.ThreadUtils;
import app.store.ToastUtil;
import app.store.DisplayUtil;
import com.ralrotix.base.widge.tablayout.TabLayout;
import com.ralrotix.lotterycat.R;
import com.ralrotix.lotterycat.ViewModelFactory;
import com.ralrotix.lotterycat.main.my.UpdateBean;
import com.ralrotix.lotterycat.main.viewholder.MainBottomHolder;

import java.util.Arrays;

@Route(path = "/main/MainActivity")
public class MainBottomActivity extends BaseActivity {

    private TabLayout tabLayout;
    /**
     * Index i matches TabConfig.tabTags[i] and the tab at position i.
     */
    private Fragment[] fragments;


    /**
     * Static, so it stays set for the rest of the process. The application's lifecycle callback
     * logs it on each return to the foreground.
     */
    public static boolean isFirstOpen = false;
    public int tabIconSize;


    public MainBottomHolder viewModel;

    /**
     * Fragment now shown in the container. It stays null until the first switch, unless a visible
     * fragment is restored in onCreate.
     */
    private Fragment currentFragment;



    private void switchFragment(Fragment target) {
        // Selecting the tab already shown does nothing here.
        if (target != currentFragment) {
            if (!target.isAdded()) {
                // Tagged with the tab's tag, so a recreated activity finds it again in onCreate.
                String tag = TabConfig.tabTags[Arrays.asList(fragments).indexOf(target)];
                // On the first switch there is nothing to hide, so the fragment is only added.
                if (currentFragment == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.home_container, target, tag).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.home_container, target, tag).commit();
                }
            } else {
                // Hide/show does not move fragments through their lifecycle, so onResume is called
                // here by hand.
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(target).commit();
                target.onResume();
            }
            currentFragment = target;
        }
    }


    @NonNull
    public static MainBottomHolder obtainViewModel(FragmentActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        // The provider is scoped to this activity, so the same view model is returned across
        // recreation.
        return ViewModelProviders.of(activity, factory).get(MainBottomHolder.class);
    }

    private ServiceConnection stepServiceConnection;


    /**
     * Stays null until the step service connects. The ad callback checks for that before reading
     * steps.
     */
    public ISportStepInterface stepInterface;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bottom);

        viewModel = obtainViewModel(this);

        if (!isFirstOpen) {
            isFirstOpen = true;
        }

        // Pixel size of the normal tab icon, 26dp converted for this screen.
        tabIconSize = DisplayUtil.dp2px(26);


        fragments = TabConfig.createFragments("TabLayout Tab");
        // Recreated from saved state, the restored tab pages take the new ones' places, and the
        // one on screen stays the current one.
        for (int i = 0; i < fragments.length; i++) {
            // A tag found in the fragment manager means the page survived recreation. Using the
            // restored one stops a second copy from being added.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(TabConfig.tabTags[i]);
            if (restored != null) {
                fragments[i] = restored;
                if (!restored.isHidden()) {
                    currentFragment = restored;
                }
            }
        }

        observeViewModels();

        // Runs after fragments is final because one tab is created per array element.
        setupTabs();
        //检查更新
        viewModel.checkAppVersion();
        //绑定计步服务主要更新每日计步
        bindStepService();

    }


    private void observeViewModels() {


        // On logout, opens the login screen with FLAG_ACTIVITY_CLEAR_TOP and then finishes every
        // activity.
        LiveDataBus.getInstance().getEvent("logout_success").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                ARouter.getInstance().build("/account/WXLoginActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(activity);
                finishAllActivities();
            }
        });

        viewModel.getUpdateLiveData().observe(this, new Observer<UpdateBean>() {
            @Override
            public void onChanged(UpdateBean updateBean) {
                // The dialog needs code 0, a non-null info object, a server version number above
                // the installed versionCode and a non-empty URL. For example, 12 against an
                // installed 11 shows it, while 11 against 11 does nothing. isForce equal to 1
                // makes the dialog forced.
                if (updateBean != null && updateBean.getCode() == 0 && updateBean.getInfo() != null) {
                    UpdateBean.Data info = updateBean.getInfo();
                    if (info.getVersionNm() > DeviceInfo.buildVersionCode(MainBottomActivity.this)) {
                        // need update
                        if (!TextUtils.isEmpty(info.getUrl())) {
                            UpdateChecker.showUpdateDialog(activity, info.getVersionName(), info.getUrl(), info.getContent(), info.getIsForce() == 1);
                        }
                    }
                }

            }
        });

        LiveDataBus.getInstance().getEvent("ad_callback").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Each ad callback reads the live step count, when the service is bound, and
                // uploads it only if it is above zero.
                if (stepInterface != null) {
                    try {
                        int currentTimeSportStep = stepInterface.getCurrentTimeSportStep();
                        Logger.log("step" + currentTimeSportStep);
                        if (currentTimeSportStep > 0) {
                            viewModel.uploadUserStep(currentTimeSportStep);
                        }
                    } catch (RemoteException e) {
                        Logger.log("step报错" + e.getMessage());
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    /**
     * 启动并绑定计步服务
     */
    private void bindStepService() {
        Intent startIntent = new Intent(this, TodayStepService.class);
        // Starting the service as well as binding to it keeps it running on its own after
        // unbindService.
        startService(startIntent);

        // The connection object is created once and reused for later binds.
        if (stepServiceConnection == null) {
            stepServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    // Turns the raw binder into the AIDL interface, which the ad callback also
                    // uses later.
                    stepInterface = ISportStepInterface.Stub.asInterface(iBinder);
                    try {
                        int currentTimeSportStep = stepInterface.getCurrentTimeSportStep();
                        Logger.logValue("currentTimeSportStep", currentTimeSportStep);
                        // A zero count is not uploaded, either here or in the ad callback.
                        if (currentTimeSportStep > 0) {
                            viewModel.uploadUserStep(currentTimeSportStep);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            };
        }
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(startIntent, stepServiceConnection, Context.BIND_AUTO_CREATE);

    }


    private void setupTabs() {
        tabLayout = findViewById(R.id.bottom_tab_layout);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows the selected page first, then restyles every tab.
                showFragment(tab.getPosition());
                // Restyles every tab on each selection. Each custom tab view must contain
                // tab_content_image and tab_content_text. A selected tab 0 shows only a 40dp icon,
                // while other tabs use tabIconSize with text.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // Each tab's custom view comes from TabConfig.createTabView in setupTabs.
                    View tabContent = tabLayout.getTabAt(i).getCustomView();
                    ImageView imageView = tabContent.findViewById(R.id.tab_content_image);
                    TextView textView = tabContent.findViewById(R.id.tab_content_text);

                    if (i == tab.getPosition()) {
                        if (i == 0) {
                            //第一个tab选中时只显示放大的图标
                            textView.setVisibility(View.GONE);
                            // The enlarged icon is 40dp on each side, against tabIconSize (26dp)
                            // for every other case.
                            imageView.getLayoutParams().width = DisplayUtil.dp2px(40);
                            imageView.getLayoutParams().height = DisplayUtil.dp2px(40);
                            imageView.setImageResource(TabConfig.selectedIcons[i]);
                        } else {
                            imageView.getLayoutParams().width = tabIconSize;
                            imageView.getLayoutParams().height = tabIconSize;
                            textView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(TabConfig.selectedIcons[i]);
                            textView.setTextColor(getResources().getColor(R.color.tab_color_selected));
                        }
                    } else {
                        // Unselected tabs always go back to the normal icon, normal colour and
                        // visible text.
                        textView.setVisibility(View.VISIBLE);
                        imageView.getLayoutParams().width = tabIconSize;
                        imageView.getLayoutParams().height = tabIconSize;
                        imageView.setImageResource(TabConfig.normalIcons[i]);
                        textView.setTextColor(getResources().getColor(R.color.tab_color_normal));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < fragments.length; i++) {
            // Each tab's tag is TabConfig.tabTags[i], which selectTabByIntent matches against.
            tabLayout.addTab(tabLayout.newTab().setCustomView(TabConfig.createTabView(this, i)).setTag(TabConfig.tabTags[i]));
        }
    }


    private void showFragment(int index) {
        // The tab position is used as the array index, so the tab count and the fragments length
        // must match.
        Fragment targetFragment = fragments[index];

        if (targetFragment != null) {
            switchFragment(targetFragment);
            // The tab pages' "selected, load now" hook.
            if (targetFragment instanceof BaseFragment) {
                ((BaseFragment) targetFragment).onSelected();
            }
        }
    }

    public long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {

        // The first press always shows the toast, because lastBackPressTime starts at 0. For
        // example, a press at t and another at t+1500 ms finishes everything, while a second press
        // at t+2500 ms only shows the toast again and resets the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showSysToast("连续点击，退出登录！");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finishAllActivities();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("跳转到tab");
        selectTabByIntent(intent);
    }

    private void selectTabByIntent(Intent intent) {

        if (intent != null) {
            // The tabName extra must equal one of TabConfig.tabTags to have any effect.
            String name = intent.getStringExtra("tabName");
            if (name != null && !TextUtils.isEmpty(name)) {
                if (tabLayout != null) {
                    // The selection is posted to the UI thread. Every tab whose tag equals the
                    // name is selected.
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {

                            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                if (name.equals(tabLayout.getTabAt(i).getTag())) {
                                    tabLayout.getTabAt(i).select();
                                }
                            }
                        }
                    });
                }
            }
        }


    }


    /**
     * The tab pages start activities and ask for permissions with this activity, so the answers
     * come here and go on to the page on screen. A fragment's own request (its index in the upper
     * bits) is delivered to it by super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upper 16 bits are zero only for requests made by the activity itself. For example,
        // code 100 gives 100 >> 16 = 0 and is forwarded, while 0x10064 gives 1 and is left to
        // super.
        if ((requestCode >> 16) == 0 && currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode >> 16) == 0 && currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds the step service, clears the image memory cache, payment callbacks and any
        // update download before super.onDestroy.
        unbindStepService();
        ImageLoader.get(getApplicationContext()).clearMemory();
        PaymentManager.clearCallbacks();
        UpdateChecker.cancelDownload();
        super.onDestroy();
    }

    private void unbindStepService() {
        // The connection exists once bindStepService has run in onCreate.
        if (null != stepServiceConnection) {
            unbindService(stepServiceConnection);
        }
    }


}
