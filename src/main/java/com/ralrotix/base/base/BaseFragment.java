/*
 * Base fragment with the same no-data/loading overlay helpers as the base activity, plus a tab
 * selection flag and analytics calls on view creation, resume, hide and user-visibility changes.
 * The host activity is captured in onAttach. If it is still null, onCreateView and onViewCreated
 * fill it in from getActivity. The overlay helpers do nothing until initNoData has stored a
 * NoDataView, and showLoading and showLoadFailed are skipped while isNoDataSuppressed is true.
 */
package com.ralrotix.base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.widge.NoDataView;

public class BaseFragment extends Fragment {

    /**
     * Uses the runtime class name, so each subclass gets its own fully qualified tag.
     */
    public String TAG = getClass().getName();

    /**
     * Exposed read-only through isDestroyed().
     */
    private boolean isDestroyed;


    public boolean userVisible = false;

    public NoDataView noDataView;
    public boolean suppressNoData;

    /**
     * Gates showLoading and showLoadFailed; resetNoData sets it back to false.
     */
    public boolean isNoDataSuppressed;

    public Activity activity;

    /**
     * true once the tab page has been selected (onSelected).
     */
    public boolean selected;//默认未选中


    public boolean shouldIgnoreBack() {
        return false;
    }

    public void showNoFunToast()
    {
        ARouterUtils.toastNoFun();
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void showLoading() {
        if (!isNoDataSuppressed) {
            if (noDataView != null) {
                noDataView.setLoading(true);
                noDataView.setLoadFailed(false);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void resetNoData() {
        isNoDataSuppressed = false;
        clearNoDataBackground();
    }
    public void hideNoData() {
        if (noDataView != null) {
            if (noDataView.getVisibility() == View.VISIBLE) {
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    public void showEmptyState() {
        if (noDataView != null) {
            noDataView.contentView.setVisibility(View.VISIBLE);
            // Uses style 0, unlike the activity's style 3, and does not check isNoDataSuppressed.
            noDataView.setStyle(0);
            noDataView.setLoading(false);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadFailed() {
        if (isNoDataSuppressed) {
            return;
        }
        if (noDataView != null) {
            noDataView.setLoadFailed(true);
            noDataView.setLoading(false);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the view for the overlay helpers and wraps listener, which may be null, so a reload
     * tap shows loading before the caller is called back.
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

    public void onSelected() {
        selected = true;
    }

    public void onUnselected() {
        selected = false;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the context is not an Activity, activity stays unset until onCreateView or
        // onViewCreated falls back to getActivity.
        if (context != null && (context instanceof Activity)) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (activity == null) {
            activity = getActivity();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Set before super runs, so the flag already reads true while the superclass tears down.
        isDestroyed = true;
        super.onDestroy();

    }

    public void initData() {
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (activity == null) {
            activity = getActivity();
        }
        // Each overridden lifecycle and visibility method passes the event to the analytics helper
        // after the superclass has handled it.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    public void initView2() {
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    public void onLayoutChanged(int left, int top) {

    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

}
