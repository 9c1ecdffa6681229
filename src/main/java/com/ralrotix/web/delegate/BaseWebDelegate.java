package com.ralrotix.web.delegate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralrotix.base.bean.ConfigParams;

/** A web page inside an activity or fragment: the host forwards its layout and lifecycle. */
public interface BaseWebDelegate {

    /**
     * Finds the page's views in rootView. With isCenterTitleHideBack false the page loads at once;
     * with true the title is centred, the back button hidden, and the host calls loadUrl() later.
     */
    void setContentView(View rootView, boolean isCenterTitleHideBack);

    void setConfigParams(ConfigParams params);

    void loadUrl();

    /** Applies the status-bar style of the page. */
    boolean applyStatusBarStyle();

    /** True once the page has loaded. */
    boolean hasInit();

    /** True when the back key was used by the page (JS or history). */
    boolean takeOverBackPress();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onPause();

    void onResume();

    void onDestroy();

    void setTitle(String title);

    void setUpWebView();

    void hideTopBar();

    void setGestureBack(boolean enable);

    void finishWeb();

    Activity getActivity();
}
