/*
 * A Glide bitmap transformation that crops the centre square of an image into a circle and can
 * draw a coloured ring around its edge. The two-argument-free constructor gives no border, while
 * the other turns a dp width into pixels and prepares a stroke paint. transform ignores the
 * requested output size and passes the source to cropCircle.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransformation extends BitmapTransformation {

    private float borderWidth;
    private Paint borderPaint;

    public CircleTransformation(Context context) {
    }

    public CircleTransformation(Context context, int dp, int color) {
        // Converts dp to pixels with the system display density, e.g. 2 dp at density 3.0 gives 6
        // px.
        borderWidth = Resources.getSystem().getDisplayMetrics().density * dp;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The side is the shorter edge minus half the border, truncated: a 200x300 source with a 6
        // px border gives 197; with no border the width is 0 and the side is the shorter edge.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2);
        // The offsets centre the square, e.g. (200-197)/2 = 1 and (300-197)/2 = 51.
        Bitmap squared = Bitmap.createBitmap(source,
                (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2,
                size, size);
        // Reuses a pooled bitmap of this size when Glide has one, otherwise allocates a new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // The ring's radius is reduced by half the stroke width because a stroke is centred on
            // its path, which keeps the whole ring inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }
        return result;
    }

}
