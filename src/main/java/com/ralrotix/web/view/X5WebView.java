/*
 * A Tencent X5 WebView that passes the page's vertical scroll offset to an optional callback on
 * every scroll change. It also switches an attached SmartRefreshLayout so that pull-to-refresh
 * works only while the page is at the top. Both onScrollChanged and super_onScrollChanged do this.
 * The layout is switched only when setSwipeLayout has been given a layout and enableSwipe is true,
 * but the callback is notified in every case.
 */
package com.ralrotix.web.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import app.util.log.Logger;
import base.ui.web.callback.ScrollChangedCallback;

public class X5WebView extends WebView {
    private ScrollChangedCallback scrollCallback; // 回调
    /**
     * This defaults to true. Swipe control also needs a layout passed to setSwipeLayout; with
     * either missing, the layout's enabled state stays as last set.
     */
    private boolean enableSwipe = true;
    private SmartRefreshLayout swipeLayout;

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public SmartRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    public boolean isEnableSwipe() {
        return enableSwipe;
    }
    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5WebView(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log("onAttachedToWindow");
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int webScrollY = getWebScrollY();
        if (null != scrollCallback) {
            scrollCallback.onScroll(webScrollY);
        }
        if (null == swipeLayout || !enableSwipe) {
            return;
        }
        // For example, a page scrolled down by 120 px gives webScrollY 120, so the layout is
        // disabled, and scrolling back to 0 enables it again; load-more is switched off in both
        // branches.
        if (webScrollY == 0 ) {
            swipeLayout.setEnabled(true);//webview滑动顶部，允许触发下拉刷新
            swipeLayout.setEnableLoadMore(false);
        } else {
            swipeLayout.setEnabled(false);//webview未在顶部，禁止触发下拉刷新
            swipeLayout.setEnableLoadMore(false);
        }
    }




    /**
     * Turning this off stops further switching on later scrolls, but it does not re-enable a
     * layout that an earlier scroll disabled.
     */
    public void setEnableSwipe(boolean isEnable) {
        this.enableSwipe = isEnable;
    }

    public void setOnScrollChangedCallback(
            final ScrollChangedCallback onScrollChangedCallback) {
        this.scrollCallback = onScrollChangedCallback;
    }

    /**
     * The layout is only held here; this view does nothing to it except set its enabled, refresh
     * and load-more flags from scroll events.
     */
    public void setSwipeLayout(SmartRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }


    /**
     * This mirrors onScrollChanged but also calls setEnableRefresh with the same flag. At the top,
     * setEnabled comes before setEnableRefresh; otherwise setEnableRefresh comes first.
     */
    @Override
    public void super_onScrollChanged(int l, int t, int oldl, int oldt) {
        super.super_onScrollChanged(l, t, oldl, oldt);
        int webScrollY = getWebScrollY();
        if (null != scrollCallback) {
            scrollCallback.onScroll(webScrollY);
        }
        if (null == swipeLayout || !enableSwipe) {
            return;
        }

        if (webScrollY == 0 ) {
            swipeLayout.setEnabled(true);//webview滑动顶部，允许触发下拉刷新
            // The else branch switches refresh off, so it has to be switched back on here; calling
            // setEnabled alone would leave refresh disabled.
            swipeLayout.setEnableRefresh(true);
            swipeLayout.setEnableLoadMore(false);
        } else {
            swipeLayout.setEnableRefresh(false);
            swipeLayout.setEnabled(false);//webview未在顶部，禁止触发下拉刷新
            swipeLayout.setEnableLoadMore(false);
        }
    }

}
