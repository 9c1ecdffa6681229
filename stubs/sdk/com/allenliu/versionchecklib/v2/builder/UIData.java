package com.allenliu.versionchecklib.v2.builder;

/**
 * Stand-in for CheckVersionLib's UIData: what the update dialogs show and where the APK is
 * downloaded from. create() makes one, setDownloadUrl sets the download URL, setContent the text.
 */
public class UIData {
    private String downloadUrl;
    private String content;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }
}
