package com.ralrotix.web.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import app.util.log.Logger;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class CustomSmartRefreshLayout extends SmartRefreshLayout {
    private Runnable pendingScroll;//延迟启动中的任务
    public CustomSmartRefreshLayout(Context context) {
        super(context);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Starts an animated pull only when mState is None and refresh is enabled, and returns true if it was
     * started or scheduled. It animates from mSpinner to mHeaderHeight * ratio; for example, mHeaderHeight = 200 and ratio =
     * 0.5 give a target of 100.
     */
    public boolean startSmoothScroll(final int delay, final int duration, final float ratio, final boolean streching) {
        //todo 切换啥时候清除状态？
        if (mState == RefreshState.None && isEnableRefreshOrLoadMore(mEnableRefresh)) {
            if (reboundAnimator != null) {
                // Cancels any earlier animator first so that two animators never drive the same
                // scroll at once.
                reboundAnimator.cancel();//清除之前的动画状态
            }
            removeCallbacks(pendingScroll);
            //延迟启动
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The start and end values are read when the task runs, so with a delay they
                    // reflect the layout at that moment, not at the call.
                    reboundAnimator = ValueAnimator.ofInt(mSpinner, (int) (mHeaderHeight * ratio));
                    reboundAnimator.setDuration(duration);
                    reboundAnimator.setInterpolator(new DecelerateInterpolator());
                    //下拉刷新距离slide 距离
                    //todo 这里还是用state来控制回弹逻辑还是抽象set方式会比较好？
                    reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        /**
                         * This method is called on each animation frame
                         *
                         * @param animation the animation which reaches the next keyframe
                         */
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mKernel.moveSpinner((Integer) animation.getAnimatedValue(), true);
                        }
                    });
                    reboundAnimator.addListener(new AnimatorListenerAdapter() {
                        /**
                         * 动画启动
                         */
                        @Override
                        public void onAnimationStart(Animator animation) {
                            //这是在模拟一个手势 让x轴有变化----
                            mLastTouchX = getMeasuredWidth() / 2;
                            //为什么开始启动就是下拉刷新
                            mKernel.setState(RefreshState.PullDownToRefresh);
                        }

                        /**
                         * Notifies the end of the animation. This callback is not invoked
                         * for animations with repeat count set to INFINITE.
                         *
                         * @param animation The animation which reached its end.
                         */
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Cleared first so that a later call sees no running animator.
                            reboundAnimator = null;
                            // With streching, ReleaseToRefresh is stepped back to
                            // PullDownToRefresh. Without it, every other state becomes
                            // ReleaseToRefresh, so the refresh starts. overSpinner runs in both cases.
                            if (streching) {
                                if (mState == RefreshState.ReleaseToRefresh) {
                                    mKernel.setState(RefreshState.PullDownToRefresh);
                                }
                            } else {
                                if (mState != RefreshState.ReleaseToRefresh) {
                                    mKernel.setState(RefreshState.ReleaseToRefresh);
                                }
                            }
                            overSpinner();
                        }
                    });
                    reboundAnimator.start();
                }
            };
            // During the delay, reboundAnimator holds an empty animator, so it stays non-null until the posted
            // task replaces it; a later call removes the posted task.
            if (delay > 0) {
                reboundAnimator = new ValueAnimator();
                pendingScroll = task;
                this.postDelayed(task, delay);
            } else {
                task.run();
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs the action and x of every touch event before normal handling.
        Logger.e("onTouchEvent" + event.getAction() + " ;;;  " + event.getX());
        return super.onTouchEvent(event);
    }
}
