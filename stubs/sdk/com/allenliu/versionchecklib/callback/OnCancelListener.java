package com.allenliu.versionchecklib.callback;

/**
 * Stand-in for CheckVersionLib's OnCancelListener: told when the user
 * backs out of the update (the version or failure dialog cancelled).
 */
public interface OnCancelListener {
    void onCancel();
}
