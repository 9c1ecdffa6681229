package b.b.a.e.c;

import android.app.Dialog;
import android.content.Context;

import b.b.a.e.b.e_2;

/**
 * Stand-in for CheckVersionLib's CustomDownloadingDialogListener (renamed b.b.a.e.c.b): a builds
 * the dialog shown while the APK downloads, b shows a new progress (0-100) on it.
 */
public interface b_2 {
    Dialog a(Context context, int progress, e_2 uiData);

    void b(Dialog dialog, int progress, e_2 uiData);
}
