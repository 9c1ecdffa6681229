/*
 * Carries the options a web page is opened with: its url and title, toolbar and title-bar flags,
 * whether it loads by POST with extra body fields, when it reloads, whether it takes over back
 * presses and lifecycle callbacks, and a nested Data block. Most fields have getters only.
 * htmlUrl, reloadWhenLogin, takeOverBackPressed and callbackWhenResumeAndPause can also be set
 * after parsing. parseParams turns JSON text into a fresh instance and falls back to the receiver,
 * so callers always get a non-null object.
 */
package com.ralrotix.base.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * How a web page is opened (the launchParams of an Action, or a tab's param JSON), e.g.
 * {"htmlUrl":"https://...","title":"Rules","showToolbar":true,"withHead":true}.
 */
public class ConfigParams {

    private String htmlUrl;
    private String title;
    private String environment;
    private boolean showToolbar;
    private boolean showTitle;
    private boolean titleBarImmerse;
    private boolean usePost;
    private boolean withHead;
    /** JSON object text whose fields are added to a POST body. */
    private String postData;
    private boolean reloadWhenLogin;
    private boolean reloadWhenAddCoin;
    private boolean takeOverBackPressed;
    private boolean callbackWhenResumeAndPause;
    private Data data;

    /**
     * Its field names keep the JSON key spelling with underscores, so a field-name reader maps
     * them without renaming.
     */
    public static class Data {
        private String ua;
        private String wechat_pay_domain;
        private boolean step_init;

        public String getUa() {
            return ua;
        }

        public String getWechat_pay_domain() {
            return wechat_pay_domain;
        }

        public boolean getStep_init() {
            return step_init;
        }
    }

    /** The params in json, or this object when json is empty or not valid. */
    public ConfigParams parseParams(String json) {
        // Null or "" returns this object unchanged, with its current values.
        if (TextUtils.isEmpty(json)) {
            return this;
        }
        try {
            // The result is a new object, not merged into this one, so any key missing from json
            // reads as false or null rather than this object's value. Gson gives null for text
            // such as "null", and that case also falls back to this.
            ConfigParams params = new Gson().fromJson(json, ConfigParams.class);
            return params == null ? this : params;
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getEnvironment() {
        return environment;
    }

    public boolean isShowToolbar() {
        return showToolbar;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isTitleBarImmerse() {
        return titleBarImmerse;
    }

    public boolean isUsePost() {
        return usePost;
    }

    public boolean isWithHead() {
        return withHead;
    }

    public String getPostData() {
        return postData;
    }

    public boolean isReloadWhenLogin() {
        return reloadWhenLogin;
    }

    public void setReloadWhenLogin(boolean reloadWhenLogin) {
        this.reloadWhenLogin = reloadWhenLogin;
    }

    public boolean isReloadWhenAddCoin() {
        return reloadWhenAddCoin;
    }

    public boolean isTakeOverBackPressed() {
        return takeOverBackPressed;
    }

    public void setTakeOverBackPressed(boolean takeOverBackPressed) {
        this.takeOverBackPressed = takeOverBackPressed;
    }

    public boolean isCallbackWhenResumeAndPause() {
        return callbackWhenResumeAndPause;
    }

    public void setCallbackWhenResumeAndPause(boolean callbackWhenResumeAndPause) {
        this.callbackWhenResumeAndPause = callbackWhenResumeAndPause;
    }

    public Data getData() {
        return data;
    }
}
