package com.ralrotix.lotterycat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import ad.core.AdJobs;
import ad.core2.AdPlatformNames;
import app.account.AccountManager;
import backend.BackendServer;

import com.google.gson.JsonArray;
import com.ralrotix.lotterycat.main.my.WXLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The splash screen's activation (AdManager.launch) and splash ad (AdManager.loadSplashAd): the server's
// house splash ad of SplashAdLoader's slot "7000".
@RunWith(RobolectricTestRunner.class)
public class SplashAdJobTest {

    @Test
    public void activationStoresTheTokenThenTheHouseSplashAdShowsTakesAClickAndSkippingItMovesOn() {
        MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AccountManager.getInstance().setToken(""); // a first start; the manager outlives a test
        // A package installed under the Taobao name gives the ad's click an app to open; the
        // click's intent is then checked for that package and deep link.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = AdPlatformNames.TAOBAO_PACKAGE;
        shadowOf(splash.getPackageManager()).installPackage(taobao);

        splash.activate();
        AdJobs.waitUntil("splash ad shown", () -> splash.splashContainer.getChildCount() > 0);
        assertFalse(TextUtils.isEmpty(AccountManager.getInstance().getToken()));
        ImageView ad = (ImageView) splash.splashContainer.getChildAt(0);
        // the house ad's picture, fetched from the stand-in's /img/house-splash.png (the splash has no picture of its own)
        AdJobs.waitUntil("the ad's picture from the server", () -> ad.getDrawable() instanceof BitmapDrawable);
        // The skip view shows a countdown that starts at 5.
        assertEquals(View.VISIBLE, splash.skipView.getVisibility());
        assertEquals("跳过 5", splash.skipView.getText().toString());

        // Clicking the ad opens its link in the installed app but leaves the splash open; only the
        // skip finishes the splash and opens the login screen.
        ad.performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdPlatformNames.TAOBAO_PACKAGE, opened.getPackage());
        assertEquals("taobao://s.taobao.com/search?q=lottery", opened.getDataString());
        assertFalse(splash.isFinishing());

        splash.skipView.performClick();
        assertTrue(splash.isFinishing());
        assertEquals(WXLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSlotWithNoHouseAdsGoesStraightOnToTheLoginScreen() {
        // setOwnAds returns the slot's previous ads, which the finally block puts back so later
        // tests in the same JVM see the house ad again.
        JsonArray had = BackendServer.setOwnAds("7000", new JsonArray());
        try {
            MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            splash.activate();
            AdJobs.waitUntil("splash finished", splash::isFinishing);
            // No ad view was added to the container, and the next started screen is login.
            assertEquals(0, splash.splashContainer.getChildCount());
            assertEquals(WXLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            BackendServer.setOwnAds("7000", had);
        }
    }
}
