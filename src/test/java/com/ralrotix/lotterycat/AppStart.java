/*
 * Walks the app from a launcher start of MainSplashActivity through up to six screens, printing
 * the visible texts of each screen and of any dialog that is showing. Each step lets the main
 * looper run and taps the policy agree button when the latest dialog has one. A pending permission
 * request is answered by granting everything asked and calling onRequestPermissionsResult. The
 * walk then opens the next started activity, looking first at the screen and then at the
 * application, and ends when nothing is started or after six steps.
 */
package com.ralrotix.lotterycat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrotix.lotterycat.main.MainSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (README): the app as Robolectric creates it from the manifest, with the
 * backend stand-in; a first-time user at the launcher agrees to the policy. Prints each screen the
 * app moves to, with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(MainSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Six steps bound the walk so a loop between screens cannot run forever; a null screen
        // means nothing new was started.
        for (int step = 0; step < 6 && screen != null; step++) {
            settle();
            print(screen);
            // The latest dialog may belong to an earlier screen, so it is used only while it is
            // showing; the agree view is null when the dialog is not the policy one.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View agree = dialog.findViewById(R.id.policy_agreen);
                if (agree != null) {
                    System.out.println("  -> tap \"" + ((TextView) agree).getText() + "\"");
                    agree.performClick();
                    settle();
                }
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // A permission request shows up as a started intent with no component. When one is
            // pending it is granted instead of opened, and the screen's real next intent is
            // fetched after the result is handled.
            if (next != null && next.getComponent() == null && shadowOf(screen).getLastRequestedPermission() != null) {
                ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
                System.out.println("  -> allow " + String.join(", ", asked.requestedPermissions));
                shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
                // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so
                // every permission reads as granted.
                int[] granted = new int[asked.requestedPermissions.length];
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                settle();
                next = shadowOf(screen).getNextStartedActivity();
            }
            // Screens started from the application context, not from the activity, are recorded on
            // the application's shadow.
            if (next == null) {
                next = shadowOf(screen.getApplication()).getNextStartedActivity();
            }
            screen = next == null ? null : open(next);
        }
    }

    /**
     * Advances the main looper 500 ms at a time over 20 rounds, 10 seconds of looper time,
     * sleeping 100 ms between rounds so background threads can post their answers; an interrupt
     * ends it early.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Marks screens that are already finishing, then prints the texts of the window's decor view
     * and of any showing dialog.
     */
    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        texts(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("  [dialog " + dialog.getClass().getSimpleName() + "]");
            texts(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Depth-first walk that skips a hidden view together with its whole subtree and prints each
     * non-empty TextView's text on one line, with newlines replaced by spaces.
     */
    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
