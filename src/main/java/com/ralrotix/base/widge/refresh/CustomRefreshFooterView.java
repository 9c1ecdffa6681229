/*
 * TextView footer for SwipeToLoadLayout that only updates its own text: a loading message while
 * the footer moves or refreshes and a success message on completion, while release, reset and
 * prepare leave the text as it is.
 */
package com.ralrotix.base.widge.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

public class CustomRefreshFooterView extends TextView implements SwipeTrigger, SwipeRefreshTrigger {
    public CustomRefreshFooterView(Context context) {
        super(context);
    }

    public CustomRefreshFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRefreshFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Runs on each move update, so the text is set again even after onComplete has shown
        // success.
        setText("正在拼命加载数据");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onComplete() {
        setText("加载成功");
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onRefresh() {
        setText("正在拼命加载数据...");
    }
}
