package com.ralrotix.base.bean;

/** A page to load in the background (IWebService.loadSpiderPages, deprecated). */
public class SpiderWebBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
