package b.b.a.e.c;

import android.app.Dialog;
import android.content.Context;

import b.b.a.e.b.e_2;

/**
 * Stand-in for CheckVersionLib's CustomDownloadFailedListener (renamed b.b.a.e.c.a): builds the
 * dialog shown when the download failed. The checker wires the views with ids
 * versionchecklib_failed_dialog_retry and versionchecklib_failed_dialog_cancel.
 */
public interface a_2 {
    Dialog a(Context context, e_2 uiData);
}
