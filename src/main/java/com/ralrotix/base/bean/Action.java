package com.ralrotix.base.bean;

/**
 * A navigation order from the server or a page: launch is the route (e.g.
 * "/web/CommonWebViewActivity"), launchParams how to open it.
 */
public class Action {

    private String launch;
    private ConfigParams launchParams;

    public String getLaunch() {
        return launch;
    }

    public ConfigParams getLaunchParams() {
        return launchParams;
    }
}
