package com.ralrotix.base.bean;

/** A login result handed to the web module (IWebService.handleLoginResult). */
public class YzLoginBean {

    private String token;

    public String getToken() {
        return token;
    }
}
