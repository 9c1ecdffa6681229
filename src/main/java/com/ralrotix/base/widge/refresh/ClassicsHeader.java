/*
 * Pull-down refresh header for SmartRefreshLayout that fades its inflated view in while the user
 * drags, shows hint text and an arrow per refresh state, and plays a GIF while refreshing. The
 * layout drives it through callbacks: onMoving sets the alpha, onStateChanged sets text, arrow and
 * the refreshing flag, onStartAnimator shows and restarts the GIF, and onFinish stops it and
 * reports a stats event built from pulledSuccess and refreshing. The public suppressed flag blanks
 * the text, arrow and GIF until a non-drag move brings the offset back within 15 pixels.
 */
package com.ralrotix.base.widge.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import app.util.log.Logger;
import lib.app.base.stats.StatsReporter;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.ralrotix.base.R;

import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;

/**
 * 刷新头部
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private GifImageView gifView;
    private TextView headerText;
    private ImageView arrowView;
    public View headerView;
    private GifDrawable gifDrawable;
    /**
     * Set from outside; onFinish reports -1 when true and -2 when false.
     */
    public boolean pulledSuccess;
    /**
     * Zero means no override, so onStartAnimator keeps the drawable already set.
     */
    private int gifResId;//刷新中显示的Gif资源
    private boolean refreshing;
    public boolean offsetAdjusted;//为true时透明度按偏移减去30像素后的距离计算
    public boolean suppressed = false;//屏蔽刷新时的文字、箭头和动画
    /**
     * Starts at 200, but the non-adjusted branch of onMoving sets it to 150, and it stays 150 for
     * later adjusted drags.
     */
    private int height = 200;//计算透明度时的基准高度

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Each attribute falls back to -1 when absent, and the matching step below is then
        // skipped, leaving the inflated layout's defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClassicHeader);
        int textColor = a.getResourceId(R.styleable.ClassicHeader_headTextColor, -1);//文字颜色
        int topGif = a.getResourceId(R.styleable.ClassicHeader_headTopGif, -1);//gif顶部
        int arrowImg = a.getResourceId(R.styleable.ClassicHeader_headArrowImg, -1);//箭头资源
        a.recycle();
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.gif_refresh_layout, null);
        headerText = headerView.findViewById(R.id.tv_refresh_text);
        gifView = headerView.findViewById(R.id.gif_drawable);
        arrowView = headerView.findViewById(R.id.iv_arrow);
        // Here textColor is a color resource id resolved through the resources; applyHeaderStyle
        // instead takes a ready color value.
        if (textColor != -1) headerText.setTextColor(context.getResources().getColor(textColor));
        if (arrowImg != -1) arrowView.setImageResource(arrowImg);
        if (topGif != -1) gifView.setImageResource(topGif);
        // The cast needs the image view's drawable, from the layout or the headTopGif attribute,
        // to be a GifDrawable; any other drawable throws ClassCastException.
        this.gifDrawable = (GifDrawable) gifView.getDrawable();
        addView(headerView);
        // Stopped and hidden here so the GIF plays only from onStartAnimator onward.
        this.gifDrawable.stop();
        gifView.setVisibility(View.GONE);
        setMinimumHeight(SmartUtil.dp2px(60.0F));
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // Releases and programmatic moves change no alpha; they only lift the suppression once the
        // header is back within 15 pixels.
        if (!isDragging) {//如果不是正在拖拽
            if (suppressed && offset <= 15) {//回到15像素以内时解除屏蔽
                suppressed = false;
            }
            return;
        }

        float alpha;
        if (offsetAdjusted) {
            // Example: offset 130 with height 200 gives (130 - 30) / 200 = 0.5; offsets up to 30
            // give 0 or less and are clamped below.
            alpha = (offset - 30) / (height * 1.0f);
        } else {
            height = 150;
            // Example: offset 75 gives 75 / 150 = 0.5, and offsets of 150 or more clamp to 1.
            alpha = offset / (height * 1.0f);
        }
        if (alpha <= 0) {
            alpha = 0;
        }
        if (alpha >= 1) {
            alpha = 1;
        }
        Logger.i("refresh", "offset:  " + offset + "   alpha:  " + alpha + "  mHeight: " + height + " isDragging： " + isDragging);
        headerView.setAlpha(alpha);
    }

    /**
     * textColor is a color value, not a resource id; -1 for arrow or gif keeps the current image.
     */
    public void applyHeaderStyle(int textColor, int arrow, int gif) {
        headerText.setTextColor(textColor);
        if (arrow != -1) arrowView.setImageResource(arrow);
        if (gif != -1) {
            // Remembered because onStartAnimator sets this resource again each time a refresh starts.
            gifResId = gif;
            gifView.setImageResource(gif);
            gifDrawable = (GifDrawable) gifView.getDrawable();
            gifDrawable.stop();
            gifView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onHorizontalDrag(float percent, int offsetPixels, int height) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int offset, int extendHeight) {

    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel refreshLayout, int height, int extendHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * 开始刷新时显示并播放Gif
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        if (suppressed) {
            gifView.setVisibility(GONE);
            gifDrawable.stop();
        } else if (gifDrawable != null) {
            // Reapplies the resource from applyHeaderStyle and fetches its drawable again, and
            // reset then restarts the GIF from its first frame rather than resuming a stopped one.
            if (gifResId != 0) gifView.setImageResource(gifResId);
            gifDrawable = (GifDrawable) gifView.getDrawable();
            gifView.setVisibility(View.VISIBLE);
            gifDrawable.reset();
        }
    }

    /**
     * 刷新结束时停止Gif并上报下拉刷新事件
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Errors are swallowed so the report cannot keep onFinish from returning.
        try {
            gifDrawable.stop();
            gifView.setVisibility(GONE);
            // The third argument is -1 or -2 by pulledSuccess, the fourth "-1" or "-2" by whether
            // Refreshing was reached since the last None or PullDownToRefresh state.
            StatsReporter.onEvent("main", "pull_down_refresh", pulledSuccess ? -1 : -2, refreshing ? "-1" : "-2", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SmartRefreshLayout waits this many milliseconds before closing the header.
        return 500;
    }

    /**
     * 状态改变回调
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Each case applies its normal text and arrow, then blanks the text and hides the arrow
        // when suppressed, so suppression overrides whatever the case set.
        switch (newState) {
            case None:
            case PullDownToRefresh://开始下拉
                // Reset here so the refreshing flag reported by onFinish reflects only whether
                // Refreshing followed the latest pull-down.
                refreshing = false;
                headerText.setText("下拉可以刷新");
                arrowView.setVisibility(View.VISIBLE);//显示下拉箭头
                arrowView.animate().rotation(0);//箭头向下
                if (suppressed) {
                    headerText.setText("");
                    arrowView.setVisibility(View.GONE);
                }
                break;
            case Refreshing://正在刷新中
                headerText.setText("正在为您寻找更多优惠…");
                refreshing = true;
                arrowView.setVisibility(View.GONE);//隐藏箭头
                if (suppressed) {
                    headerText.setText("");
                    arrowView.setVisibility(View.GONE);
                }
                break;
            case ReleaseToTwoLevel:
                headerText.setText("松手进入二楼");
                arrowView.animate().rotation(180);
                if (suppressed) {
                    headerText.setText("");
                    arrowView.setVisibility(View.GONE);
                }
                break;
            case ReleaseToRefresh://释放立即刷新
                headerText.setText("释放立即刷新");
                arrowView.animate().rotation(180);//箭头向上
                if (suppressed) {
                    headerText.setText("");
                    arrowView.setVisibility(View.GONE);
                }
                break;
            default://其他状态
                if (suppressed) {
                    headerText.setText("");
                    arrowView.setVisibility(View.GONE);
                }
                break;
        }
    }


}
