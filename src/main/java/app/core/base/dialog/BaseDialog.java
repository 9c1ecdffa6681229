package app.core.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

/**
 * The app's dialogs (policy, sign-in loading, the ad-loading dialog pages open): a Dialog that
 * knows its activity and takes its data as a Bundle before or while it shows. What
 * IAdverService.getAdController hands out and WebInterface keeps.
 */
public class BaseDialog extends Dialog {

    /** The activity the dialog was made on, or null when made on another context. */
    protected Activity activity;

    public BaseDialog(Context context) {
        super(context);
        activity = findActivity(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = findActivity(context);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Subclasses read their data from the bundle; the base keeps nothing. */
    public void onPrepare(Bundle bundle) {
    }

    /** New data for a dialog that may already show: the same as {@link #onPrepare}. */
    public void updateData(Bundle bundle) {
        onPrepare(bundle);
    }

    /** false: neither the back key nor a touch outside closes the dialog. */
    public void setCloseable(boolean closeable) {
        setCancelable(closeable);
        setCanceledOnTouchOutside(closeable);
    }
}
