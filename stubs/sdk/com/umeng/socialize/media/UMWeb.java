package com.umeng.socialize.media;

/** Stand-in for Umeng share's web link. */
public class UMWeb extends BaseMedia {
    public final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
