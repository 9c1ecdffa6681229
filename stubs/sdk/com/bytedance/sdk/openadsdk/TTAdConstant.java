package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's TTAdConstant: the scene a reward video is shown in. */
public interface TTAdConstant {
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
