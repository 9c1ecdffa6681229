package app.store;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes and the screen: dp/px conversion and the screen's size in px. The one-argument forms use
 * the application context.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppContextHolder.getInstance().getContext();
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(int dp) {
        return dp2px(null, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int px2dp(int px) {
        return px2dp(null, px);
    }

    /** A length given in dp, in px: the popup's width limit is never below the screen's. */
    public static int convert(Context context, int dp) {
        return dp2px(context, dp);
    }

    /** {width, height} of the screen in px. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getsWidthPixels(Context context) {
        return getScreenWidth(context);
    }

    public static int getsHeightPixels(Context context) {
        return getScreenHeight(context);
    }

    /** True when the activity is gone or going, so no window may be shown on it. */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
