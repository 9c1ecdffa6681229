package com.bytedance.msdk.api;

/** Stand-in for the GroMore SDK's TTDislikeCallback: the user's answer to the dislike dialog. */
public interface TTDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
