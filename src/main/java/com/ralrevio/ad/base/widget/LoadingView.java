/*
 * Builds, in code, a vertical centered column of a 32 dp image above a line of text, so the view
 * needs no layout file. Callers can change the text, its color and the image at any time. start()
 * makes the whole view visible and runs an endless rotation on the image alone. stop() clears that
 * rotation but leaves the view shown, and dismiss() does both and then removes the view from
 * layout with GONE.
 */
package com.ralrevio.ad.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevio.ad.R;

/**
 * Loading placeholder shown in an ad container until the ad arrives: a spinning image above a
 * line of text. start() shows it spinning, stop() stops the spin, dismiss() also hides it.
 */
public class LoadingView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 32 dp to pixels; at density 2.0 the image is 64 by 64 px.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ad_loading);
        addView(imageView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLoadText(String text) {
        textView.setText(text);
    }

    /** color as "#rrggbb" or "#aarrggbb". */
    public void setLoadTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, and that
        // exception is not caught here.
        textView.setTextColor(Color.parseColor(color));
    }

    public void setLoadingImgResouce(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    public void start() {
        // Visibility is set first, so a view hidden by dismiss() shows again when start() is
        // called anew.
        setVisibility(VISIBLE);
        // A pivot at half the image's own width and height turns it about its center.
        RotateAnimation spin = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each turn takes 1000 ms and repeats until stop(); the linear interpolator keeps the
        // speed even, so the spin does not slow at each loop.
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(spin);
    }

    public void stop() {
        // Only the image's animation is cleared; the view stays visible until dismiss().
        imageView.clearAnimation();
    }

    public void dismiss() {
        stop();
        setVisibility(GONE);
    }
}
