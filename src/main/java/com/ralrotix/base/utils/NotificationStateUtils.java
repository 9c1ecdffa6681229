/*
 * Reports whether the app's notifications are enabled and opens the system page where the user can
 * turn them on. The check returns false when no context is available. The opener picks the
 * settings page by Android version and only prints a failure to start it.
 */
package com.ralrotix.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.store.AppContextHolder;

/** Whether the app may post notifications, and the settings page that switches them on. */
public final class NotificationStateUtils {

    private NotificationStateUtils() {
    }

    public static boolean isNotificationEnabled() {
        // A missing application context reads as notifications being disabled.
        Context context = AppContextHolder.get().getContext();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The app's notification settings (API 26+), else its app details page. */
    public static void openDetailSettingIntent(Context context) {
        if (context == null) {
            return;
        }
        Intent intent;
        // ACTION_APP_NOTIFICATION_SETTINGS exists from Android 8 and takes the package as an
        // extra. Older versions get the app details page, addressed by a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failure to start the page, for example when no activity handles the intent, is printed
        // and ignored.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
