package b.b.a.e.c;

import android.app.Dialog;
import android.content.Context;

import b.b.a.e.b.e_2;

/**
 * Stand-in for CheckVersionLib's CustomVersionDialogListener (renamed b.b.a.e.c.d): builds the
 * dialog that offers the new version. The checker wires the view with id
 * versionchecklib_version_dialog_commit to the download.
 */
public interface d_2 {
    Dialog a(Context context, e_2 uiData);
}
