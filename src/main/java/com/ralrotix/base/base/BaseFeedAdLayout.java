/*
 * Abstract frame layout for a feed ad view. Subclasses receive the ad description as a JSON string
 * through setAdJson and can report taps to the clickListener a caller stores with
 * setClickListener.
 */
package com.ralrotix.base.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.ui.base.listener.ClickListener;

public abstract class BaseFeedAdLayout extends FrameLayout {

    public static final String feedAdLayoutName = "feedAdLayout";
    public ClickListener clickListener;

    public abstract void setAdJson(String adJson);

    public BaseFeedAdLayout(@NonNull Context context) {
        super(context);
    }

    public BaseFeedAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
