/*
 * Decides whether an ad view counts as visible. Checks run in order: screen on, view shown, view
 * large enough for its ad type, and enough of its area on screen. The first failure stops the run,
 * and any exception makes isViewVisible return false.
 */
package ad.core2;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

import app.store.DisplayUtil;

import java.lang.reflect.Method;

public class ViewVisibilityUtils {
    /**
     * Calls isScreenOn through reflection. A null PowerManager gives false, and a lookup or invoke
     * failure propagates up to isViewVisible.
     */
    private static boolean isScreenOn(Context context) throws Throwable {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        Method method = null;
        if (powerManager != null) {
            method = powerManager.getClass().getMethod("isScreenOn");
        }
        return ((Boolean) (method != null ? method.invoke(powerManager) : Boolean.FALSE)).booleanValue();
    }

    private static boolean isViewShown(View view) {
        if (view != null) {
            return view.isShown();
        }
        return false;
    }

    private static boolean isViewVisibleEnough(View view, int visibilityPercentage) {
        if (view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null) {
            Rect rect = new Rect();
            if (!view.getGlobalVisibleRect(rect)) {
                return false;
            }
            // Areas are longs and the test is cross-multiplied to avoid division. For example, a
            // 200x100 view with a 200x60 visible rect at 50 percent gives 12000*100 = 1200000 >=
            // 50*20000 = 1000000, so it passes; a zero-size view always fails.
            long rectArea = (long) rect.height() * rect.width();
            long parentArea = (long) view.getHeight() * view.getWidth();
            if (parentArea > 0 && rectArea * 100 >= visibilityPercentage * parentArea) {
                return true;
            }
        }
        return false;
    }

    public static boolean isViewVisible(View view, int visibilityPercentage, int adType) {
        try {
            return checkViewState(view, visibilityPercentage, adType) == 0;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Ad type 3 needs 70 percent of the screen width, truncated, for example 756 px on a 1080 px
     * screen; every other type needs 20 px.
     */
    private static int getMinWidth(View view, int adType) {
        if (adType == 3) {
            return (int) (DisplayUtil.getScreenWidth(view.getContext().getApplicationContext()) * 0.7);
        }
        return 20;
    }

    private static int getMinHeight(View view, int adType) {
        // Ad type 3 needs half the screen height, for example 960 of 1920 px; other types need 20
        // px.
        return adType == 3 ? DisplayUtil.getScreenHeight(view.getContext().getApplicationContext()) / 2 : 20;
    }

    private static boolean isViewLargeEnough(View view, int adType) {
        int minWidth = getMinWidth(view, adType);
        int minHeight = getMinHeight(view, adType);
        return view.getWidth() >= minWidth && view.getHeight() >= minHeight;
    }

    /**
     * Returns 0 only when every check passes, and a distinct nonzero code for the first check that
     * fails; isViewVisible tests only for 0.
     */
    private static int checkViewState(View view, int visibilityPercentage, int adType) throws Throwable {
        if (!isScreenOn(view.getContext())) {
            return 4;
        }
        if (!isViewShown(view)) {
            return 1;
        }
        if (!isViewLargeEnough(view, adType)) {
            return 6;
        }
        return !isViewVisibleEnough(view, visibilityPercentage) ? 3 : 0;
    }
}
