package com.ralrevio.ad.bean;

/**
 * An available update of the app: release notes, the APK's download url, and whether the update
 * is forced (updateMethod true), which hides the dialog's close button.
 */
public class UpdateVo {
    private String content;
    private String url;
    private boolean updateMethod;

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

    public boolean getUpdateMethod() {
        return updateMethod;
    }

    public void setUpdateMethod(boolean updateMethod) {
        this.updateMethod = updateMethod;
    }
}
