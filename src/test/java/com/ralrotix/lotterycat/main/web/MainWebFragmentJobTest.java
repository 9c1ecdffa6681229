/*
 * Builds MainBottomActivity with the step service bound by hand, finds the home tab's
 * MainWebFragment, and takes the WebView that its X5WebView wraps. Through ShadowWebView the tests
 * then check the loaded URL, the headers sent with it, link handling and how a chosen file comes
 * back to the page. Each test gets a fresh activity and view from the @Before method.
 */
package com.ralrotix.lotterycat.main.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ralrotix.lotterycat.R;
import com.ralrotix.lotterycat.main.MainBottomActivity;
import com.ralrotix.web.CommonWebViewJobTest;
import com.ralrotix.web.view.X5WebView;
import com.ralrotix.web.webinterface.WebInterface;
import com.today.step.lib.TodayStepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.network.ApiRequest;

/** The home tab's page in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainWebFragmentJobTest {

    private MainBottomActivity main;
    private WebView view;

    @Before
    public void openMainScreen() {
        // Robolectric binds no service by itself, so the binder from TodayStepService is
        // registered for its component name, letting the main screen's bindService connect.
        Application app = RuntimeEnvironment.getApplication();
        // the system binds the step service the main screen asks for
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.setupService(TodayStepService.class).onBind(null));
        main = Robolectric.buildActivity(MainBottomActivity.class).setup().get();
        // Idling the main looper lets the fragment transactions commit before the loop looks for
        // the home page.
        shadowOf(Looper.getMainLooper()).idle();
        MainWebFragment home = null;
        // The loop keeps the last MainWebFragment it finds; if there is none, the assertion below
        // fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainWebFragment) {
                home = (MainWebFragment) f;
            }
        }
        assertNotNull(home);
        // The WebView to shadow is the one inside X5WebView, taken through getView.
        view = (WebView) ((X5WebView) home.rootView.findViewById(R.id.web_view)).getView();
    }

    @Test
    public void homeTabLoadsItsPageWithPheadAndPlatform() {
        ShadowWebView web = shadowOf(view);
        String host = ApiRequest.getHost();
        // The host may or may not end in a slash, so one is added only when missing before
        // web/home.
        assertEquals((host.endsWith("/") ? host : host + "/") + "web/home", web.getLastLoadedUrl());
        // phead carries the device id that BackendTestApp writes as ANDROID_ID at start.
        assertTrue(web.getLastAdditionalHttpHeaders().get("phead").contains("\"phoneid\":\"a1b2c3d4e5f60718\""));
        // The page gets a WebInterface under the name Platform.
        assertTrue(web.getJavascriptInterface("Platform") instanceof WebInterface);
    }

    @Test
    public void linksLoadOnceWithPheadForTheTabsOwnHostOnly() {
        ShadowWebView web = shadowOf(view);
        String host = ApiRequest.getHost();
        String own = (host.endsWith("/") ? host : host + "/") + "web/prizes";
        // Both links return true because the client loads each one itself: a link on the tab's own
        // host gets the phead header, and an outside link is loaded without it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, own));
        assertEquals(own, web.getLastLoadedUrl());
        assertTrue(web.getLastAdditionalHttpHeaders().containsKey("phead"));
        String offer = "http://shop.example/offer?id=1";
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, offer));
        assertEquals(offer, web.getLastLoadedUrl());
        // The outside link passes with no headers at all or with headers that lack phead.
        assertTrue(web.getLastAdditionalHttpHeaders() == null || !web.getLastAdditionalHttpHeaders().containsKey("phead"));
    }

    @Test
    public void fileChosenForInputComesBackToThePage() throws Exception {
        // A one-slot array holds the callback's Uris, because the lambda cannot assign a local
        // variable.
        final Uri[][] answer = new Uri[1][];
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> answer[0] = uris, new CommonWebViewJobTest.Params());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity host = shadowOf(main);
        ShadowActivity.PermissionsRequest asked = host.getLastRequestedPermission();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array of the right length holds only zeros, PERMISSION_GRANTED, one for each
        // permission asked.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        ShadowActivity.IntentForResult gallery = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/8");
        // The picked Uri serves the bytes of "photo"; the page gets back a file path whose bytes
        // match, so the content is copied to a file before the callback.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("photo".getBytes(StandardCharsets.UTF_8)));
        host.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertNotNull(answer[0]);
        assertEquals("photo", new String(Files.readAllBytes(Paths.get(answer[0][0].getPath())), StandardCharsets.UTF_8));
    }
}
