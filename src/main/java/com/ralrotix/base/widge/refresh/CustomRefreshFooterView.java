package com.ralrotix.base.widge.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import b.c.a.e_2;
import b.c.a.f_2;

/**
 * Footer that shows loading progress as plain text. Callbacks not listed here leave the text
 * unchanged.
 */
public class CustomRefreshFooterView extends TextView implements e_2, f_2 {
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
    public void b(int offset, boolean finished, boolean success) {
        // The same text is set for every offset and outcome. The arguments are ignored.
        setText("正在拼命加载数据");
    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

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
