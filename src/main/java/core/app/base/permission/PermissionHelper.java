/*
 * Holds at most one pending request: its request code and the permissions that were still missing.
 * requestPermission answers at once when there is no activity or nothing is missing. Otherwise it
 * records the pending state and asks the system. The matching result then clears that state and
 * sorts the answer into onGranted or onDenied. A second request before the first result replaces
 * the pending code and list. setListener and setActivity only forward to setCallback and attach.
 */
package core.app.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.store.AppContextHolder;

/**
 * Asks the system for runtime permissions and reports the outcome to a {@link PermissionCallback}.
 * The host must forward {@code onRequestPermissionsResult} here; results for another request
 * code, or when nothing is pending, are ignored, so one result may be forwarded to several helpers.
 */
public class PermissionHelper {

    /**
     * -1 marks that no request is pending; incoming result codes are compared against pendingCode.
     */
    private static final int NONE = -1;

    /**
     * May be null; each report checks it first and is dropped when it is null.
     */
    private PermissionCallback callback;
    /**
     * Set by attach, or replaced by any non-null activity passed to requestPermission.
     */
    private Activity activity;
    private int pendingCode = NONE;
    /**
     * Only the still-missing permissions from the last request; it is reported whole when the
     * result comes back empty.
     */
    private String[] pending;

    public PermissionHelper setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionHelper setListener(PermissionCallback callback) {
        return setCallback(callback);
    }

    public PermissionHelper attach(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PermissionHelper setActivity(Activity activity) {
        return attach(activity);
    }

    /** True when every permission is granted; a null context means the application context. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            context = AppContextHolder.getInstance().getContext();
        }
        // False when even the holder gives no context. With no permissions named, missing returns
        // an empty list, so the answer is true.
        return context != null && missing(context, permissions).isEmpty();
    }

    public void requestPermission(Activity activity, int requestCode, String... permissions) {
        // A null argument keeps the activity stored earlier.
        if (activity != null) {
            this.activity = activity;
        }
        if (this.activity == null) {
            // Without any activity, every permission asked for is reported denied, including ones
            // already granted.
            denied(permissions);
            return;
        }
        List<String> missing = missing(this.activity, permissions);
        // Nothing missing means onGranted is called synchronously, no dialog is shown and
        // pendingCode stays unchanged.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        pendingCode = requestCode;
        // Only the missing ones are requested: asking for A and B with A already granted requests
        // just B.
        pending = missing.toArray(new String[0]);
        ActivityCompat.requestPermissions(this.activity, pending, requestCode);
    }

    public void requestPermissions(Activity activity, int requestCode, String... permissions) {
        requestPermission(activity, requestCode, permissions);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != pendingCode) {
            return;
        }
        // Cleared before any callback runs, so a duplicate delivery of the same result is ignored.
        pendingCode = NONE;
        if (permissions == null || permissions.length == 0) {
            // An interrupted request comes back empty: nothing was granted.
            denied(pending);
            return;
        }
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission counts as refused when its result is absent or not granted; permissions
            // [A,B] with results [GRANTED] refuse B.
            if (grantResults == null || i >= grantResults.length
                    || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        if (refused.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            denied(refused.toArray(new String[0]));
        }
    }

    private void denied(String[] permissions) {
        if (callback != null) {
            callback.onDenied(permissions);
        }
    }

    /**
     * Keeps the order the permissions were given in; a null array gives an empty list.
     */
    private static List<String> missing(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }
}
