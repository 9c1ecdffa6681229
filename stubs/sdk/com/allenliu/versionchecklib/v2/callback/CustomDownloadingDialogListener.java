package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Stand-in for CheckVersionLib's CustomDownloadingDialogListener: getCustomDownloadingDialog builds
 * the dialog shown while the APK downloads, updateUI shows a new progress (0-100) on it.
 */
public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData uiData);

    void updateUI(Dialog dialog, int progress, UIData uiData);
}
