/*
 * Turns image data sent by pages into bitmaps and stores bitmaps as JPEG files in the shared
 * Pictures collection. stringtoBitmap drops any data-URL prefix and decodes the rest. saveBitmap
 * writes through MediaStore on Android 10 and later. On older versions it writes into the public
 * Pictures folder and then sends a media-scan broadcast. Both methods report failure as null or
 * false instead of throwing.
 */
package com.ralrotix.base.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import app.store.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Images the web pages hand over: base64 text to a bitmap, a bitmap into the gallery. */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** Decodes base64 image data, with or without a "data:image/...;base64," prefix; null if it is not an image. */
    public static Bitmap stringtoBitmap(String base64) {
        if (base64 == null) return null;
        // Everything up to and including the "base64," marker is dropped; 7 is that marker's
        // length. So "data:image/png;base64,iVBOR..." yields "iVBOR...", while text without the
        // marker is decoded whole.
        int comma = base64.indexOf("base64,");
        String data = comma >= 0 ? base64.substring(comma + 7) : base64;
        try {
            // decode throws IllegalArgumentException on malformed base64, which is caught below.
            // decodeByteArray returns null when the bytes are not an image, so both cases end as
            // null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Saves the bitmap as a JPEG into the shared Pictures collection; false if nothing was saved. */
    public static boolean saveBitmap(Bitmap bitmap) {
        if (bitmap == null) return false;
        Context context = AppContextHolder.getInstance().getContext();
        // The name comes from the millisecond clock, so each save gets its own file name.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        try {
            // From Android 10 a MediaStore row is inserted with RELATIVE_PATH Pictures, and the
            // JPEG is written through the resolver's stream. The row itself places the picture in
            // the gallery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) return false;
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // Quality 100. A null output stream counts as failure.
                    return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            // Before Android 10 the JPEG goes straight into the public Pictures folder, which is
            // created if it is absent.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) return false;
            File file = new File(dir, name);
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return false;
            }
            // Asks the media scanner to index the new file so that it appears in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
