package com.ralrotix.base.widge.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The base module's tab bar: Material's TabLayout (tabs, custom tab views, tags, selection
 * listeners) under the base module's name.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
