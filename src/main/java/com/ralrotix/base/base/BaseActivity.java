/*
 * Base activity that gives subclasses a no-data/loading overlay, a lazily built loading dialog,
 * app-wide close events and analytics pause/resume hooks. onCreate registers the instance on the
 * default EventBus and onDestroy unregisters it. While registered, a posted END_ALL_ACTIVITY
 * string finishes the activity and KEY_CLOSE calls onCloseSettings. The overlay helpers only act
 * once initNoData has stored a NoDataView; before that they do nothing.
 */
package com.ralrotix.base.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.util.log.Logger;
import app.ui.loading.LoadingDialog;

import com.ralrotix.base.consts.IPreferencesConsts;
import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.widge.NoDataView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 所描述的：Activity基类
 */
public class BaseActivity extends AppCompatActivity {


    /**
     * Becomes true in onDestroy, after super.onDestroy has run.
     */
    public boolean isDestroyed;

    public static final String KEY_CLOSE = "CloseSettingActivity";
    public static final String END_ALL_ACTIVITY = "finishAllActivity";

    /**
     * Set to this in onCreate and used as the dialog's context, so showLoadingDialog relies on
     * onCreate having run.
     */
    public Activity activity;

    private NoDataView noDataView;
    public LoadingDialog loadingDialog;
    /**
     * While true, showLoading and showLoadFailed return without touching the overlay; enableNoData
     * sets it back to false, and showEmptyState never checks it.
     */
    public boolean suppressNoData;

    @Override
    public Resources getResources() {
        // Applies a default Configuration every time resources are fetched, so values such as font
        // scale fall back to their defaults instead of following the system settings.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void showNoFunToast()
    {
        ARouterUtils.toastNoFun();
    }

    public void showLoading() {
        if (!suppressNoData) {
            if (noDataView != null) {
                noDataView.setLoading(true);
                noDataView.setLoadFailed(false);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void enableNoData() {
        suppressNoData = false;
        clearNoDataBackground();
    }

    public void showEmptyState() {
        if (noDataView != null) {
            noDataView.contentView.setVisibility(View.VISIBLE);
            // Style 3 is applied here whatever type was given to initNoData.
            noDataView.setStyle(3);
            noDataView.setLoading(false);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadFailed() {
        if (suppressNoData) {
            return;
        }
        if (noDataView != null) {
            noDataView.setLoadFailed(true);
            noDataView.setLoading(false);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoData() {
        if (noDataView != null) {
            if (noDataView.getVisibility() == View.VISIBLE) {
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the view for the other overlay helpers and wraps listener, so a reload tap switches
     * the view to loading before the caller's callback runs. listener may be null.
     */
    public void initNoData(final NoDataView noDataView, int type, final NoDataView.ReloadListener listener) {
        this.noDataView = noDataView;
        noDataView.setStyle(type);
        this.noDataView.setOnReloadListener(new NoDataView.ReloadListener() {
            @Override
            public void onReload() {
                noDataView.setLoading(true);
                noDataView.setLoadFailed(false);
                if (listener != null) {
                    listener.onReload();
                }
            }
        });
    }

    public void clearNoDataBackground() {
        if (null != noDataView) {
            noDataView.setBackColor(0);
        }
    }

    public boolean isFullScreen() {
        return false;
    }

    public void finishAllActivities() {

        // Every activity that registered in onCreate, this one included, receives the string on
        // the main thread and finishes.
        EventBus.getDefault().post(END_ALL_ACTIVITY);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Without this registration onFinishEvent would receive no events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    public void onCloseSettings() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(String event) {
        if (END_ALL_ACTIVITY.equals(event)) {
            finish();
        } else if (KEY_CLOSE.equals(event)) {
            onCloseSettings();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Unregisters only if registration actually took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void initView() {

    }

    public void initData() {

    }




    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call below so the analytics agent can track time spent in each
        // activity.
        MobclickAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Logger.logWithTag("BaseActivity", "重新进来！");
        // Any activity built on this class clears the shared second-auth flag when it returns to
        // the foreground.
        if (IPreferencesConsts.mIsOpenSecondAuth) {
            IPreferencesConsts.mIsOpenSecondAuth = false;
        }

    }

    public void showLoadingDialog() {
        // The dialog is built once from activity and reused, and the isShowing check keeps an
        // already visible dialog from being shown twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(activity).create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
