package com.ralrevio.ad.bean;

/**
 * An available update of the app: release notes, the APK's download url, and whether the update
 * is forced (forceUpdate true), which hides the dialog's close button.
 */
public class UpdateVo {
    private String content;
    private String url;
    private boolean forceUpdate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
