package com.ralrotix.web.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import app.util.log.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class CustomSmartRefreshLayout extends SmartRefreshLayout {
    public CustomSmartRefreshLayout(Context context) {
        super(context);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Starts an animated pull only when L0 is None and C0(A) holds, and returns true if it was
     * started or scheduled. It animates from b_4 to u0 * ratio; for example, u0 = 200 and ratio =
     * 0.5 give a target of 100.
     */
    public boolean startSmoothScroll(final int delay, final int duration, final float ratio, final boolean streching) {
        //todo 切换啥时候清除状态？
        if (L0 == RefreshState.None && C0(A)) {
            if (W0 != null) {
                // Cancels any earlier animator first so that two animators never drive the same
                // scroll at once.
                W0.cancel();//清除之前的动画状态
            }
            //延迟启动
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The start and end values are read when the task runs, so with a delay they
                    // reflect the layout at that moment, not at the call.
                    W0 = ValueAnimator.ofInt(b_4, (int) (u0 * ratio));
                    W0.setDuration(duration);
                    W0.setInterpolator(new DecelerateInterpolator());
                    //下拉刷新距离slide 距离
                    //todo 这里还是用state来控制回弹逻辑还是抽象set方式会比较好？
                    W0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        /**
                         * This method is called on each animation frame
                         *
                         * @param animation the animation which reaches the next keyframe
                         */
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            J0.g((Integer) animation.getAnimatedValue(), true);
                        }
                    });
                    W0.addListener(new AnimatorListenerAdapter() {
                        /**
                         * 动画启动
                         */
                        @Override
                        public void onAnimationStart(Animator animation) {
                            //这是在模拟一个手势 让x轴有变化----
                            j = getMeasuredWidth() / 2;
                            //为什么开始启动就是下拉刷新
                            J0.b(RefreshState.PullDownToRefresh);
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
                            W0 = null;
                            // With streching, ReleaseToRefresh is stepped back to
                            // PullDownToRefresh. Without it, every state except ReleaseToRefresh
                            // becomes LoadReleased. G0 runs in both cases.
                            if (streching) {
                                if (L0 == RefreshState.ReleaseToRefresh) {
                                    J0.b(RefreshState.PullDownToRefresh);
                                }
                            } else {
                                if (L0 != RefreshState.ReleaseToRefresh) {
                                    J0.b(RefreshState.LoadReleased);
                                }
                            }
                            G0();
                        }
                    });
                    W0.start();
                }
            };
            // During the delay, W0 holds an empty animator, so it stays non-null until the posted
            // task replaces it.
            if (delay > 0) {
                W0 = new ValueAnimator();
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
