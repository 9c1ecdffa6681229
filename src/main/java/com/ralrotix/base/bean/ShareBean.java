package com.ralrotix.base.bean;

/**
 * What a page shares (JS shareComment): shareStyle "1" a picture (imgUrl holds its base64), "2" a
 * WeChat mini program, else a web link. platform: 1 WeChat moments, else a WeChat chat.
 */
public class ShareBean {

    private String shareStyle;
    private String imgUrl;
    private int platform;
    private String title;
    private String content;
    private String url;
    private String thumbUrl;
    private String userName;
    private String path;

    public String getShareStyle() {
        return shareStyle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /** Original id of the mini program. */
    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }
}
