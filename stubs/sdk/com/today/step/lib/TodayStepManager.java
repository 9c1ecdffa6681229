package com.today.step.lib;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

/** Stand-in for TodayStepCounter's TodayStepManager: starts {@link TodayStepService}. */
public class TodayStepManager {

    public static void startTodayStepService(Application application) {
        try {
            application.startService(new Intent(application, TodayStepService.class));
        } catch (IllegalStateException e) {
            // Android 8+ refuses to start a service while the app is in the background; the
            // screens that read steps bind the service, which starts it then.
            Log.w("TodayStepManager", "step service not started: " + e.getMessage());
        }
    }
}
