/*
 * A RecyclerView that declines to intercept a touch move whenever the finger's horizontal step is
 * larger than its vertical step, so a child view keeps horizontal drags. The fields carry the
 * touch position from one event to the next: a down event resets them, and each move compares
 * itself with the event before it.
 */
package com.ralrotix.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.log.Logger;

public class SdhRecyclerView extends RecyclerView {

    private float touchX;//最近一次事件中手指的X坐标
    private float touchY;//最近一次事件中手指的Y坐标
    private float lastTouchX;//触换滑动时上一次手指的X坐标
    private float lastTouchY;//触换滑动时上一次手指的Y坐标


    public SdhRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SdhRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean isStop = false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = e.getX();
                touchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move is measured against the previous event only, not against the down
                // point, because touchX and touchY are overwritten on every move.
                lastTouchX = touchX;
                lastTouchY = touchY;
                touchX = e.getX();
                touchY = e.getY();
                float moveX = Math.abs(lastTouchX - touchX);
                float moveY = Math.abs(lastTouchY - touchY);
                // For example, previous (10, 10) and now (30, 15) give moveX 20 and moveY 5, so it
                // returns false and does not intercept; equal steps fall through to the normal
                // RecyclerView check.
                if (moveX > moveY) {
                    isStop = true;
                }
                Logger.e("onTouchEvent moveX： " + moveX * 3.73 + " moveY  " + moveY);
                break;
        }
        if (isStop) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }
}
