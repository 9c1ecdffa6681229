/*
 * Tints both the image and the background of an ImageView with one colour, skipping whichever of
 * them is absent.
 */
package com.ralrotix.base.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

/** Tints an ImageView's image and background (the toolbars set their icons either way). */
public final class TintUtils {

    private TintUtils() {
    }

    public static void tintImageView(ImageView view, int color) {
        if (view == null) return;
        Drawable image = view.getDrawable();
        if (image != null) {
            // mutate gives this view its own drawable state, so the tint does not reach other
            // views that share the resource. wrap may return a new object, which is why the
            // drawable is set back on the view.
            image = DrawableCompat.wrap(image.mutate());
            DrawableCompat.setTint(image, color);
            view.setImageDrawable(image);
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background = DrawableCompat.wrap(background.mutate());
            DrawableCompat.setTint(background, color);
            view.setBackground(background);
        }
    }
}
