/*
 * An ImageSpan that draws its drawable centred vertically on the text between ascent and descent,
 * then shifted up by a fixed number of pixels.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class OffsetImageSpan extends ImageSpan {

    private int verticalOffset;

    public OffsetImageSpan(Drawable d) {
        super(d);
        // By default the image is raised by 1 pixel.
        verticalOffset = 1;
    }

    public OffsetImageSpan(Drawable d, int verticalOffset) {
        super(d);
        this.verticalOffset = verticalOffset;
    }

    /**
     * 思路：子类重写ImageSpan的draw方法，调用canvas.translate完成图片垂直居中。
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With baseline y=50, ascent -30 and descent 8 the text centre is (58+20)/2 = 39; a
        // drawable 20 high starts at 39-10 = 29, and an offset of 1 moves it up to 28.
        int transY = ((y + fm.descent + y + fm.ascent) / 2
                - b.getBounds().bottom / 2) - verticalOffset;//textview自身居中+偏移量
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * This constructor leaves the offset at 0, so the image is only centred.
     */
    public OffsetImageSpan(Bitmap b) {
        super(b);
    }
}
