package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng share's image: the picture's bytes or its URL. */
public class UMImage extends BaseMedia {
    public final byte[] bytes;
    public final String url;

    public UMImage(Context context, byte[] bytes) {
        this.bytes = bytes;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.bytes = null;
        this.url = url;
    }
}
