package com.umeng.socialize.media;

/** Stand-in for Umeng share's WeChat mini program: its page URL, path and original id. */
public class UMMin extends UMWeb {
    public String path;
    public String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
