/*
 * A TextView that draws its text struck through by turning on the strike-through flag of its own
 * paint.
 */
package com.ralrotix.base.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class DelTextView extends androidx.appcompat.widget.AppCompatTextView {

    public DelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 初始化Paint：删除线和抗锯齿
     */
    private void initPaint() {
        // Flags set on getPaint() apply to every later draw of this view's text, so onDraw needs
        // no extra work.
        getPaint().setStrikeThruText(true);
        getPaint().setDither(true);
        //去除锯齿
        getPaint().setAntiAlias(true);
        getPaint().setColor(getCurrentTextColor());
    }

    /**
     * 获取text的高度
     */
    public float getTextHeight(Paint paint) {
        // Ascent is negative, so descent minus ascent gives the full line height; for example,
        // ascent -30 and descent 8 give 38.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
