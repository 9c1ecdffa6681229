package com.ralrotix.base.bean;

/** A dialog the main module is asked to show (IMainService.showDialog). */
public class DialogInfo {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
