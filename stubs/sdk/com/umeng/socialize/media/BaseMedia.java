package com.umeng.socialize.media;

/** Stand-in for Umeng share's media base: title, description and thumbnail of a shared item. */
public abstract class BaseMedia {
    public String title;
    public String description;
    public UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
