/*
 * Plain dialog that sets the given layout in the given theme on construction and ignores taps
 * outside it.
 */
package app.update.dialog;

import android.app.Dialog;
import android.content.Context;

public class ContentDialog extends Dialog {

    private int layoutRes;

    public ContentDialog(Context context, int theme, int layoutRes) {
        super(context, theme);
        setContentView(layoutRes);
        this.layoutRes = layoutRes;
        setCanceledOnTouchOutside(false);
    }
}
