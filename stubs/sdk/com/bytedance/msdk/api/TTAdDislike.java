package com.bytedance.msdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the GroMore SDK's TTAdDislike: a plain dialog with one reason; picking it reports
 * onSelected, dismissing it otherwise reports onCancel.
 */
public class TTAdDislike {
    private static final String REASON = "Not interested";
    private final Activity activity;
    private TTDislikeCallback callback;

    public TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeCallback(TTDislikeCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        final boolean[] selected = new boolean[1];
        new AlertDialog.Builder(activity)
                .setItems(new String[]{REASON}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected[0] = true;
                        if (callback != null) {
                            callback.onSelected(which, REASON);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!selected[0] && callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
    }
}
