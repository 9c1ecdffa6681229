package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's SwipeRefreshTrigger (com.github.Aspsine:SwipeToLoadLayout:1.0.4,
 * JitPack only, not served): told when the pull starts the refresh. As CustomRefreshFooterView
 * implements it.
 */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
