package app.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import app.debug.DebugConfig;

/**
 * toast通知
 */
public final class ToastUtil {

    /**
     * toast
     */
    private static Toast toast;
    /**
     * 获取toast，context为空时返回已缓存的toast
     *
     * @param context 上下文
     * @return toast
     */
    @SuppressLint("ShowToast")
    private static Toast obtainToast(Context context) {
        // Reuses the last toast. Before any call with a context, or after clearToast, this is null
        // and nothing is shown.
        if (context == null) {
            return toast;
        }

        // Builds a new Toast on each call and replaces the cached one. It uses the application
        // context, so no Activity is held.
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return toast;
    }

    /**
     * 清除toast
     */
    public static void clearToast() {
        toast = null;
    }

    /** A short toast through the application context. */
    public static void showSysToast(String msg) {
        showToast(AppContextHolder.getInstance().getContext(), msg, Toast.LENGTH_SHORT);
    }

    /** A short toast that replaces the one on screen. */
    public static void showSingleToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 仅在调试模式下弹出Toast
     *
     * @param context 上下文
     * @param msg     内容
     */
    public static void showIfDebug(Context context, String msg) {
        if (DebugConfig.isDebug()) {
            showToast(context, msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 弹出Toast，没有可用的toast时不显示
     *
     * @param context  上下文
     * @param msg      内容
     * @param duration 时间
     */
    public static void showToast(Context context, String msg, int duration) {

        Toast ts = obtainToast(context);
        if (ts != null) {
            ts.setDuration(duration);
            // String.valueOf turns a null msg into the text "null".
            ts.setText(String.valueOf(msg));
            ts.show();
        }
    }
}
