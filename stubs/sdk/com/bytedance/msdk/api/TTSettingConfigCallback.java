package com.bytedance.msdk.api;

/** Stand-in for the GroMore SDK's TTSettingConfigCallback: told once the mediation config is there. */
public interface TTSettingConfigCallback {
    void configLoad();
}
