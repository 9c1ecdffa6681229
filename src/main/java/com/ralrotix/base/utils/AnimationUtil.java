/*
 * View show and hide animations in two styles: TranslateAnimation moves that toggle visibility,
 * and height-driven ValueAnimator transitions that resize a view between zero and a fixed
 * dimension resource while a parent container is shown or hidden. The height versions rewrite the
 * view's LayoutParams on each frame and report progress through OnAnimationListener or by enabling
 * a close icon.
 */
package com.ralrotix.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.util.log.Logger;

import com.ralrotix.base.R;

public class AnimationUtil {

    /**
     * Returns at once if the view is already visible, so repeated calls do not restart the move;
     * otherwise it is shown before the animation starts.
     */
    public static void slideIn(View view, float startX, float endX, float startY, float endY, long duration) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(startX, endX, startY, endY);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }


    /**
     * Collapses the view over 200 ms, setting its height to the full dimension times (1 −
     * fraction); with a full height of, say, 400 px, fraction 0.25 gives 300 px. The parent is
     * hidden only when the animator ends, and the optional listener hears start and end.
     */
    public static void slideOut(View view, View parent, OnAnimationListener listener) {
        ValueAnimator va = ValueAnimator.ofFloat(1f);
        int height = view.getResources().getDimensionPixelOffset(R.dimen.dimen_420);
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int value = (int) (height * (1f - animation.getAnimatedFraction()));
                Logger.log(value);
                params.height = value;
                view.setLayoutParams(params);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onAniStart();
                }
            }
        });
        va.start();
    }

    /**
     * Shows the parent first, then in parallel grows the view's height from zero over 400 ms and
     * slides it down from −200 px translationY over 200 ms.
     */
    public static void slideIn(View view, View parent, View mCloseIcon) {

        parent.setVisibility(View.VISIBLE);

        ObjectAnimator yAni = ObjectAnimator.ofFloat(view, "translationY", -200, 0)
                .setDuration(200);
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        int height = view.getResources().getDimensionPixelOffset(R.dimen.dimen_420);
        va.setDuration(400);
        // The close icon is disabled while the height animation runs, so it cannot be tapped
        // before expansion finishes.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                mCloseIcon.setEnabled(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCloseIcon.setEnabled(false);
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int value = (int) (height * animation.getAnimatedFraction());
                Logger.log(value);
                params.height = value;
                view.setLayoutParams(params);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        set.play(va).with(yAni);
        set.start();
    }

    /**
     * Does nothing unless the view is visible; the view is set to GONE right after the move
     * starts.
     */
    public static void slideOut(View view, float startX, float endX, float startY, float endY, long duration) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(startX, endX, startY, endY);
        animation.setDuration(duration);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public interface OnAnimationListener {

        void onAniStart();

        void onAnimEnd();

    }


}
