package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Stand-in for CheckVersionLib's CustomVersionDialogListener: builds the
 * dialog that offers the new version. The checker wires the view with id
 * versionchecklib_version_dialog_commit to the download.
 */
public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData uiData);
}
