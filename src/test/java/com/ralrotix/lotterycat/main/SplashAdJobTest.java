package com.ralrotix.lotterycat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ad.core.AdJobs;
import app.account.AccountManager;

import com.ralrotix.lotterycat.main.my.WXLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The splash screen's activation (AdManager.launch) and splash ad (AdManager.loadSplashAd).
@RunWith(RobolectricTestRunner.class)
public class SplashAdJobTest {

    @Test
    public void activationStoresTheTokenThenTheSplashAdShowsAndSkippingItMovesOn() {
        MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AccountManager.getInstance().setToken(""); // a first start; the manager outlives a test

        splash.active();
        AdJobs.waitUntil("splash ad shown", () -> splash.splashContainer.getChildCount() > 0);
        assertFalse(TextUtils.isEmpty(AccountManager.getInstance().getToken()));
        assertEquals(View.VISIBLE, splash.skipView.getVisibility());

        splash.skipView.performClick();
        assertTrue(splash.isFinishing());
        assertEquals(WXLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
