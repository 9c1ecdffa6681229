/*
 * Opens MainSplashActivity through Screens and walks the privacy-policy dialog. Agreeing leads to
 * a READ_PHONE_STATE request, activation that stores a token, and the login screen, and a second
 * start shows no policy dialog. Disagreeing finishes the splash and kills the process. Each test
 * finds the dialog as ShadowDialog's latest, so that record is reset before the second start.
 */
package com.ralrotix.lotterycat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;

import com.ralrotix.lotterycat.R;
import com.ralrotix.lotterycat.Screens;
import com.ralrotix.lotterycat.main.my.WXLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import app.account.AccountManager;

/** The launcher's first start (policy, agree, activation, login screen), disagree, a second start. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void agreeActivatesAndOpensLogin_laterStartSkipsPolicy() {
        MainSplashActivity splash = Screens.open(MainSplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());

        // Agreeing asks for READ_PHONE_STATE; the test grants it in the shadow application and
        // calls onRequestPermissionsResult itself with 0, PERMISSION_GRANTED.
        policy.findViewById(R.id.policy_agreen).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        shadowOf(splash.getApplication()).grantPermissions(asked.requestedPermissions);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});

        Intent next = Screens.awaitStarted();
        assertNotNull("no screen after agreeing", next);
        assertEquals(WXLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A non-empty token shows that activation reached the server and stored its answer.
        assertFalse("activation stored no token", AccountManager.getInstance().getToken().isEmpty());

        ShadowDialog.reset();
        MainSplashActivity second = Screens.open(MainSplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        // The second start passes with no dialog at all or with one that is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        next = Screens.awaitStarted();
        assertNotNull("second start went nowhere", next);
        assertEquals(WXLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        MainSplashActivity splash = Screens.open(MainSplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.policy_no_agreen).performClick();

        assertTrue(splash.isFinishing());
        // ShadowProcess records the kill instead of ending the JVM, so the test can still settle
        // and check that no screen was started.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Screens.settle(() -> true);
        assertEquals(null, Screens.nextStarted());
    }
}
