package com.ralrotix.base.widge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay over a page's content: a loading spinner, or a message (load failed / empty) that reloads
 * on a tap (message "no data" while contentView is shown without a failure). Showing either makes the view visible; hiding is the caller's setVisibility(GONE).
 * Two call styles: setLoading/setLoadFailed with ReloadListener, and
 * setLoadingShown/showLoading, setErrorShown/showNoData with OnReloadListener.
 */
public class NoDataView extends FrameLayout {

    public interface OnReloadListener {
        void onReload();
    }

    public interface ReloadListener extends OnReloadListener {
    }

    /** The message part (text, tap to reload). */
    public View contentView;
    private final ProgressBar loadingView;
    private final TextView messageView;
    private OnReloadListener listener;
    private int style;
    private boolean loadFailed;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setTextColor(Color.GRAY);
        content.addView(messageView);
        contentView = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadFailed && listener != null) {
                    listener.onReload();
                }
            }
        });
        setLoading(false);
        setLoadFailed(false);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean shown) {
        loadingView.setVisibility(shown ? VISIBLE : GONE);
        if (shown) {
            setVisibility(VISIBLE);
        }
    }

    public void setLoadFailed(boolean failed) {
        loadFailed = failed;
        messageView.setText(failed ? "加载失败，点击重试" : "暂无数据");
        contentView.setVisibility(failed ? VISIBLE : GONE);
        if (failed) {
            setVisibility(VISIBLE);
        }
    }

    public void setLoadingShown(boolean shown) {
        setLoading(shown);
    }

    public void showLoading(boolean shown) {
        setLoading(shown);
    }

    public void setErrorShown(boolean shown) {
        setLoadFailed(shown);
    }

    public void showNoData(boolean shown) {
        setLoadFailed(shown);
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /** The page type the overlay serves (0 default, 3 a list); callers show the empty state themselves. */
    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /** 0 makes the overlay transparent. */
    public void setBackColor(int color) {
        setBackgroundColor(color);
    }
}
