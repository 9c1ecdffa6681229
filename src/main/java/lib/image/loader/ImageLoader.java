package lib.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

/** The app's image loader (Glide) for one context. */
public final class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(context);
    }

    /** Drops the decoded images held in memory; call on the main thread. */
    public void clearMemory() {
        Glide.get(context).clearMemory();
    }
}
