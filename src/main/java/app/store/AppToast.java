/*
 * Shows short toasts through one Toast built on first use from the app context; later calls reuse
 * it and only swap its text, so a new message replaces the shown one.
 */
package app.store;

import android.widget.Toast;

/**
 * Toast统一管理类
 *
 */

public class AppToast {

    private static Toast toast;


    public static void show(String msg) {
        if (toast == null) {
            toast = Toast.makeText(AppContextHolder.getInstance().getContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }
}
