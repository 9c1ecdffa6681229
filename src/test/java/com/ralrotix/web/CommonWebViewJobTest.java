/*
 * Opens CommonWebViewActivity the way the app does, through ARouterUtils.launchAction with a JSON
 * action, then drives its WebView through Robolectric's shadow. The checks cover loaded URLs and
 * headers, the client's URL override, the back key against a pushed history, and the chrome
 * client's file chooser with its permission and gallery result. They also cover downloads handed
 * to DownloadManager or to another app. The last two tests check ThirdWebFragment on a host that
 * is only created and then destroyed, and CustomSmartRefreshLayout refreshing after a short
 * programmatic pull.
 */
package com.ralrotix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.widge.NoDataView;
import com.ralrotix.base.widge.refresh.ClassicsHeader;
import com.ralrotix.lotterycat.Screens;
import com.ralrotix.web.view.CustomSmartRefreshLayout;
import com.ralrotix.web.view.X5WebView;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.download2.ApkDownloader;
import app.network.ApiRequest;

/** Web pages opened from an Action: the page, the back key, file upload and downloads; the web fragment and refresh layout. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewJobTest {

    private static String page(String name) {
        String host = ApiRequest.getHost();
        return (host.endsWith("/") ? host : host + "/") + "web/" + name;
    }

    /** Opens the page through ARouterUtils.launchAction and returns the activity ARouter started. */
    private static CommonWebViewActivity launch(String name) {
        // The action names the route and its params. Under Robolectric the start is only recorded,
        // so the activity is built from the recorded intent next.
        ARouterUtils.launchAction("{\"launch\":\"/web/CommonWebViewActivity\",\"launchParams\":{\"htmlUrl\":\""
                + page(name) + "\",\"withHead\":true,\"showToolbar\":true,\"title\":\"Tasks\"}}");
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, so the page has already been asked to load by the
        // time the activity is returned.
        return Robolectric.buildActivity(CommonWebViewActivity.class, started).setup().get();
    }

    private static WebView webView(Activity screen) {
        // X5WebView's getView hands back the platform WebView here, which the shadow helpers need.
        return (WebView) ((X5WebView) screen.findViewById(R.id.web_view)).getView();
    }

    @Test
    public void launchActionOpensThePageWithPhead() {
        CommonWebViewActivity screen = launch("tasks");
        ShadowWebView web = shadowOf(webView(screen));
        assertEquals(page("tasks"), web.getLastLoadedUrl());
        // The app's own page must be loaded with a phead header whose JSON includes this phoneid,
        // and with the Platform bridge registered.
        assertTrue(web.getLastAdditionalHttpHeaders().get("phead").contains("\"phoneid\":\"a1b2c3d4e5f60718\""));
        assertNotNull(web.getJavascriptInterface("Platform"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void linksToOtherSitesLoadWithoutPhead() {
        CommonWebViewActivity screen = launch("tasks");
        WebView view = webView(screen);
        ShadowWebView web = shadowOf(view);
        String offer = "http://shop.example/offer?id=1";
        // A return of true means the client loads the URL itself instead of letting the WebView do
        // it. A link to another host must go without phead: either with no extra headers at all,
        // or with headers that lack that key.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, offer));
        assertEquals(offer, web.getLastLoadedUrl());
        assertTrue(web.getLastAdditionalHttpHeaders() == null || !web.getLastAdditionalHttpHeaders().containsKey("phead"));
        // A link back to the app's host must carry phead again.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, page("task-detail")));
        assertTrue(web.getLastAdditionalHttpHeaders().containsKey("phead"));
    }

    @Test
    public void aPageNotLoadedIn30SecondsShowsTheErrorView() {
        CommonWebViewActivity screen = launch("tasks");
        NoDataView overlay = screen.findViewById(R.id.no_data_view);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // 31 s of main-looper time moves the clock past the 30 s limit. The overlay, visible while
        // loading, must then be in its load-failed state and still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(overlay.isLoadFailed());
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void backGoesBackInHistoryThenCloses() {
        CommonWebViewActivity screen = launch("tasks");
        WebView view = webView(screen);
        ShadowWebView web = shadowOf(view);
        // The shadow's history is built by hand: tasks first, then task-detail after the client
        // has loaded it.
        web.pushEntryToHistory(page("tasks"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, page("task-detail")));
        assertEquals(page("task-detail"), web.getLastLoadedUrl());
        web.pushEntryToHistory(page("task-detail"));

        // The first back, with an entry behind it, must call goBack once and land on tasks. The
        // second, with nothing left to go back to, must finish the screen.
        screen.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(page("tasks"), view.getOriginalUrl());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fileChosenForInputComesBackToThePage() throws Exception {
        CommonWebViewActivity screen = launch("upload");
        // The array lets the lambda keep the URIs the chooser callback receives.
        final Uri[][] answer = new Uri[1][];
        shadowOf(webView(screen)).getWebChromeClient().onShowFileChooser(webView(screen),
                uris -> answer[0] = uris, new Params());
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the chooser dialog is the item that, once permission is given, must start
        // an ACTION_GET_CONTENT pick.
        chooser.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity host = shadowOf(screen);
        ShadowActivity.PermissionsRequest asked = host.getLastRequestedPermission();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[n] is all zeros and PERMISSION_GRANTED is 0, so every asked permission is
        // reported granted, matching the grant just made.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        ShadowActivity.IntentForResult gallery = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("picture".getBytes(StandardCharsets.UTF_8)));
        // The picked content URI is registered with bytes before the result arrives, so the screen
        // can read it when handling the result.
        host.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertNotNull(answer[0]);
        // The page must receive a file path rather than the content URI, and that file must hold
        // the bytes read from the picked content.
        assertEquals("picture", new String(Files.readAllBytes(Paths.get(answer[0][0].getPath())), StandardCharsets.UTF_8));
    }

    @Test
    public void pageDownloadReachesTheDownloader() throws Exception {
        ApkDownloader.releaseInstance(); // a downloader of an earlier test's app
        // as on a device, the public Download folder lies in the external storage root (Robolectric gives them two roots)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        CommonWebViewActivity screen = launch("partners");
        String link = page("partner-app?id=3");
        // A generic binary type is expected to go to DownloadManager; the last argument is the
        // content length.
        shadowOf(webView(screen)).getDownloadListener().onDownloadStart(link, "ua", "", "application/octet-stream", 10);
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // The test polls up to 50 times, 100 ms apart, idling the main looper each time, so that
        // work started off the test thread can enqueue the request.
        for (int i = 0; i < 50 && shadowOf(downloads).getRequestCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = null;
        long id = -1;
        // Because ++id starts from -1, ids 0 through 5 are tried; id ends as the found request's
        // id, which the completion broadcast below reuses.
        while (request == null && id < 5) {
            request = shadowOf(downloads).getRequest(++id);
        }
        assertEquals(Uri.parse(link), shadowOf(request).getUri());
        // the system's download completes: the file is where it was asked to go, then the broadcast
        Screens.forgetFileProviderRoots();
        // The system's side is played by hand: a file is written at the requested destination, the
        // request's status is set to successful, then the completion broadcast carries that id.
        File saved = new File(shadowOf(request).getDestination().getPath());
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent must point into the app's file provider under save_download, carrying
        // the saved file's name.
        assertEquals(screen.getPackageName() + ".file.provider", install.getData().getAuthority());
        assertEquals("/save_download/" + saved.getName(), install.getData().getPath());

        String apk = page("app.apk");
        // An APK type must not be queued. It is handed to another app as an ACTION_VIEW of the
        // link itself, started from the screen.
        shadowOf(webView(screen)).getDownloadListener().onDownloadStart(apk, "ua", "", "application/vnd.android.package-archive", 10);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(apk), view.getData());
    }

    @Test
    public void webFragmentClosedBeforeItsViewIsMade() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).create();
        ThirdWebFragment fragment = ThirdWebFragment.newInstance("{\"htmlUrl\":\"" + page("mall") + "\"}");
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNull(fragment.getView()); // the screen has not started: no view yet
        // Destroying the host while the fragment still has no view must not throw, and the host
        // must end destroyed.
        host.destroy();
        assertTrue(host.get().isDestroyed());
    }

    @Test
    public void anAutoPullWithoutStretchingRefreshes() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CustomSmartRefreshLayout layout = new CustomSmartRefreshLayout(host);
        layout.setRefreshHeader(new ClassicsHeader(host));
        layout.setRefreshContent(new View(host));
        boolean[] refreshed = new boolean[1];
        layout.setOnRefreshListener(refreshLayout -> refreshed[0] = true);
        host.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // startSmoothScroll must accept the scroll. The refresh listener must then be called, and
        // the layout must be left in the Refreshing state.
        assertTrue(layout.startSmoothScroll(0, 300, 0.5f, false)); // a short pull, not past the header
        assertTrue(Screens.settle(() -> refreshed[0]));
        assertEquals(RefreshState.Refreshing, layout.getState());
    }

    /** What the WebView passes for an input that accepts images. */
    public static class Params extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            // Only the mode and the image accept type describe the input; the remaining methods
            // answer with false or null.
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[] {"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }
}
