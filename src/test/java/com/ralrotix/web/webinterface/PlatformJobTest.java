/*
 * Exercises the JS bridge the way a page does. Each test opens a CommonWebViewActivity, and for
 * some checks a MainWebFragment on a screen of its own, then takes the WebInterface registered as
 * "Platform" on its WebView. It calls that interface's methods with JSON strings and callback
 * names, then reads the script or javascript: URL the app evaluates in the page. Main-looper
 * idling and the polling js helper let posted and background work finish before each check.
 * openWebScreen sets the fields the helpers share, so a test must call it before using platform or
 * page; tearDown clears the payment and ad stubs a test may set.
 */
package com.ralrotix.web.webinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrotix.base.widge.CommonWebToolbar;
import com.ralrotix.base.widge.refresh.ClassicsHeader;
import com.ralrotix.lotterycat.Screens;
import com.ralrotix.lotterycat.main.web.MainWebFragment;
import com.ralrotix.lotterycat.wxapi.WXPayEntryActivity;
import com.ralrotix.web.CommonWebViewActivity;
import com.ralrotix.web.view.X5WebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.today.step.lib.TodayStepService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

import ad.core.AdJobs;
import app.account2.AccountManager;
import app.network.ApiRequest;
import com.ralrotix.base.utils.WxAuthLoginHelper;
import com.ralrotix.lotterycat.main.my.WXLoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import pl.droidsonroids.gif.GifDrawable;
import stubs.StubAds;

/**
 * The JS bridge as a page uses it: the "Platform" object each container (CommonWebViewActivity's
 * X5WebViewDelegate, MainWebFragment) put in its WebView, called with strings; the answer is the
 * script the app then runs in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobTest {

    /**
     * Every screen page opens with this URL. Main tab pages append a path to it, and the message
     * checks compare loaded URLs with it.
     */
    private static final String PAGE = "http://pages.test/task";
    /**
     * Set by openWebScreen for the current test: the controller (kept for pause and resume), the
     * shadow of its WebView, and the bridge found on that WebView.
     */
    private ActivityController<CommonWebViewActivity> screen;
    private ShadowWebView page;
    private WebInterface platform;

    private void openWebScreen(String params) {
        String action = "{\"launch\":\"/web/CommonWebViewActivity\",\"launchParams\":{\"htmlUrl\":\"" + PAGE + "\""
                + params + "}}";
        // The action travels in the "action" extra, and setup runs create, start and resume, so
        // the WebView and its bridge exist when they are read below.
        screen = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent().putExtra("action", action)).setup();
        page = pageOf(screen.get().findViewById(com.ralrotix.web.R.id.web_view));
        platform = (WebInterface) page.getJavascriptInterface("Platform");
        assertNotNull(platform);
    }

    private static ShadowWebView pageOf(View x5) {
        // The X5WebView wraps a platform WebView, and getView hands it back so Robolectric's
        // WebView shadow can record loads and scripts.
        return shadowOf((android.webkit.WebView) ((X5WebView) x5).getView());
    }

    /** MainWebFragment on a screen of its own; returns its page. */
    private static ShadowWebView openMainTab(MainWebFragment[] out) {
        // The tab is passed back through out, so the caller gets both the fragment and the shadow
        // of its page.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainWebFragment tab = MainWebFragment.newInstance(PAGE + "/home");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Idling lets the work the fragment posted on creation run before its page is read.
        idle();
        out[0] = tab;
        return pageOf(tab.rootView.findViewById(com.ralrotix.lotterycat.R.id.web_view));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The script the page is asked to run, waiting (bounded) for one starting with prefix. */
    private static String js(ShadowWebView page, String prefix) {
        // Each pass advances the main-looper clock by 100 ms, then sleeps 30 ms of real time so
        // work on other threads can post its result. The 100 passes bound the wait.
        String last = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            last = page.getLastEvaluatedJavascript();
            if (last != null && last.startsWith(prefix)) {
                return last;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                break;
            }
        }
        // On timeout or interruption, the last script seen is returned rather than null, so a
        // failed equality shows what the page got instead.
        return last;
    }

    private static TextView textView(View view, String text) {
        // contentEquals compares the shown CharSequence, styled or not, with the wanted text. The
        // search is depth-first, so the first match in child order wins; null means no view shows
        // that text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A pull (the app's ClassicsHeader on the refresh layout) asks the page to reload; the page's loadFinish ends it, so a second pull reloads again. */
    private static void pullsReloadUntilLoadFinish(View root, ShadowWebView page, WebInterface platform) {
        SmartRefreshLayout refresh = root.findViewById(com.ralrotix.web.R.id.smart_layout);
        assertTrue(refresh.getRefreshHeader() instanceof ClassicsHeader);
        platform.enablePullToRefresh(true);
        for (int pull = 1; pull <= 2; pull++) {
            // Asking for the bar height first makes a known script the last one evaluated. Without
            // it, the previous pull's reloadXML could satisfy the wait below.
            platform.getStatusBarHeight("beforePull");
            js(page, "beforePull(");
            assertTrue("pull " + pull, refresh.autoRefresh());
            assertEquals("reloadXML()", js(page, "reloadXML("));
            assertEquals(RefreshState.Refreshing, refresh.getState());
            // While refreshing, the header's picture must be an animated GIF drawable.
            assertTrue(((ImageView) refresh.getRefreshHeader().getView().findViewById(com.ralrotix.base.R.id.gif_drawable)).getDrawable() instanceof GifDrawable);
            platform.loadFinish();
            // loadFinish is what ends the refresh. Waiting for None lets the layout finish closing
            // before the next pull starts.
            Screens.settle(() -> refresh.getState() == RefreshState.None);
            assertEquals(RefreshState.None, refresh.getState());
        }
    }

    @After
    public void tearDown() {
        // Tests set a PayTask answer and failing ad networks; clearing both keeps a later test
        // from inheriting them.
        PayTask.setTestAnswer(null, null, null);
        StubAds.failing.clear();
    }

    @Test
    public void pageControl() throws Exception {
        openWebScreen(",\"showToolbar\":true");
        platform.getStatusBarHeight("onBarHeight");
        // The height comes back as a quoted run of digits, as in onBarHeight("72").
        assertTrue(js(page, "onBarHeight(").matches("onBarHeight\\(\"\\d+\"\\)"));
        platform.setTitleStyle("{\"startColor\":\"#000000\",\"endColor\":\"#000000\",\"text\":\"Tasks\",\"gravity\":\"center\"}");
        platform.addRightButton("{\"style\":\"text\",\"src\":\"Rules\",\"callback\":\"onRules\",\"color\":\"#333333\"}");
        platform.setToolbarStyle("{\"themeType\":1,\"backColor\":\"#ffffff\"}");
        platform.setActionButtons("{\"buttons\":[{\"text\":\"Rules\"}]}");
        idle();
        assertNotNull(textView(screen.get().getWindow().getDecorView(), "Tasks"));
        ((View) textView(screen.get().getWindow().getDecorView(), "Rules").getParent()).performClick();
        assertEquals("onRules()", js(page, "onRules"));
        platform.interceptBackPress(true);
        platform.enableOnResumeOnPause(true);
        idle();
        // With back interception on, back is handed to the page as onBackPressed() instead of
        // closing the screen. The pause and resume below reach the page as onResume() only because
        // enableOnResumeOnPause was turned on.
        screen.get().onBackPressed();
        assertEquals("onBackPressed()", js(page, "onBackPressed"));
        screen.pause().resume();
        assertEquals("onResume()", js(page, "onResume"));

        // page to page: the main tab's page sends, the screen's page receives until it unregisters
        MainWebFragment[] tab = new MainWebFragment[1];
        ShadowWebView tabPage = openMainTab(tab);
        WebInterface tabPlatform = (WebInterface) tabPage.getJavascriptInterface("Platform");
        // The screen's page subscribes to the "cart" channel. A message sent from the tab's page
        // must arrive as a javascript: URL calling handleMessage with the channel and the JSON,
        // its quotes escaped.
        platform.registerMessage("cart");
        tabPlatform.sendMessage("{\"n\":1}", "cart");
        idle();
        assertEquals("javascript:handleMessage(\"cart\",\"{\\\"n\\\":1}\")", page.getLastLoadedUrl());
        // reloadAll reloads the screen's page, which also makes PAGE the last loaded URL. After
        // unregistering, an unchanged PAGE therefore shows that the second message was not
        // delivered.
        platform.reloadAll();
        idle();
        assertEquals(PAGE, page.getLastLoadedUrl());
        platform.unregisterMessage("cart");
        tabPlatform.sendMessage("{\"n\":2}", "cart");
        idle();
        assertEquals(PAGE, page.getLastLoadedUrl());

        // Both containers must support pull to refresh in the same way.
        pullsReloadUntilLoadFinish(screen.get().getWindow().getDecorView(), page, platform);
        pullsReloadUntilLoadFinish(tab[0].rootView, tabPage, tabPlatform);
        tabPlatform.getStatusBarHeight("onTabBar");
        assertTrue(js(tabPage, "onTabBar(").startsWith("onTabBar(\""));
        // finishSelf from the tab's page must finish the tab's own host activity, and finishAll
        // from the screen's page must finish the web screen.
        tabPlatform.finishSelf();
        idle();
        assertTrue(tab[0].getActivity().isFinishing());
        platform.finishAll();
        idle();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void rightButtonAskedAgainBeforeItsPictureCameKeepsTheLastOne() {
        openWebScreen(",\"showToolbar\":true");
        LinearLayout menu = ((CommonWebToolbar) screen.get().findViewById(com.ralrotix.web.R.id.toolbar)).getMenuContainer();
        // Each picture URL gets a nanoTime query, so no earlier request's cached picture can
        // answer it.
        String picture = picture("share");
        String share = "{\"style\":\"image\",\"src\":\"" + picture + "\",\"callback\":\"onShare\"}";
        platform.addRightButton(share);
        platform.addRightButton(share);
        // The same button asked for twice before its image loaded must end as a single child of
        // the toolbar's menu container.
        assertTrue(Screens.settle(() -> menu.getChildCount() > 0));
        assertEquals(1, menu.getChildCount());
        // The click is on the container, and the callback name from the JSON must come back as
        // onShare().
        menu.performClick();
        assertEquals("onShare()", js(page, "onShare"));

        // an image asked for, then a text before the image came: the text stays alone
        String old = picture("old");
        platform.addRightButton("{\"style\":\"image\",\"src\":\"" + old + "\",\"callback\":\"onOld\"}");
        platform.addRightButton("{\"style\":\"text\",\"src\":\"Rules\",\"callback\":\"onRules\",\"color\":\"#333333\"}");
        boolean[] loaded = new boolean[1]; // the same picture asked for again arrives with the first
        // Once this separate load reports arrival, the toolbar's pending load of the same picture
        // has had its chance to land. The checks below therefore see what the late image did.
        Glide.with(screen.get().getApplicationContext()).asDrawable().load(old).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                loaded[0] = true;
            }
        });
        assertTrue(Screens.settle(() -> loaded[0]));
        idle();
        assertEquals(1, menu.getChildCount());
        // The late image must neither replace nor join the text button that was asked for after
        // it.
        assertTrue(menu.getChildAt(0) instanceof TextView);
        menu.performClick();
        assertEquals("onRules()", js(page, "onRules"));
    }

    private static String picture(String name) {
        String host = ApiRequest.getHost();
        return (host.endsWith("/") ? host : host + "/") + "img/" + name + ".png?t=" + System.nanoTime();
    }

    /** The user's answer in the permission dialog the screen opened last, back as the system returns it; the permissions asked. */
    private static String[] answerPermissions(Activity screen, int answer) {
        // The permission request shows up as an activity started for result, with the asked names
        // in the system's extra. The reply uses the same extras the system's dialog returns.
        ShadowActivity.IntentForResult dialog = shadowOf(screen).getNextStartedActivityForResult();
        String[] asked = dialog.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[asked.length];
        // Every asked permission gets the same answer. Granting also updates the application's
        // permission state, so later permission checks agree with the reported result.
        Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(screen.getApplication()).grantPermissions(asked);
        }
        shadowOf(screen).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return asked;
    }

    @Test
    public void eachPermissionAnswerGoesToItsOwnRequest() {
        openWebScreen("");
        // Location is asked first and denied. The request must name ACCESS_FINE_LOCATION first,
        // and the page must get the failure callback with no argument.
        platform.sdhGetLocation("{}", "onLoc", "onLocFail");
        idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answerPermissions(screen.get(), PackageManager.PERMISSION_DENIED)[0]);
        assertEquals("onLocFail()", js(page, "onLocFail"));

        // A second request on the same screen is granted. Its answer must reach the calendar
        // request rather than the earlier location one, and the callback must get "1".
        platform.addCalendarEvent("{\"callback\":\"onCalendar\",\"events\":[{\"title\":\"Draw\",\"startTime\":1767225600000}]}");
        idle();
        assertEquals(Manifest.permission.WRITE_CALENDAR, answerPermissions(screen.get(), PackageManager.PERMISSION_GRANTED)[0]);
        assertEquals("onCalendar(\"1\")", js(page, "onCalendar"));
    }

    @Test
    public void picturesTurnedToBase64ShareTheirThreads() throws Exception {
        openWebScreen("");
        File picture = File.createTempFile("picture", ".png");
        Files.write(picture.toPath(), "png".getBytes(StandardCharsets.UTF_8));
        // Threads alive before the calls are noted, so only the threads that getImageBase64 starts
        // are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        for (int i = 0; i < 6; i++) {
            platform.getImageBase64("{\"localId\":\"" + picture.getPath() + "\"}", "onBase64" + i);
            // The file holds the three bytes "png", whose Base64 is cG5n. The answer is a JSON
            // string with code 200 and that data, escaped inside the callback argument.
            assertEquals("onBase64" + i + "(\"{\\\"code\\\":200,\\\"data\\\":[\\\"cG5n\\\"]}\")", js(page, "onBase64" + i));
        }
        int started = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Executors' default thread factory names threads pool-N-thread-M. Six calls may start
            // at most three such threads.
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                started++;
            }
        }
        assertTrue("threads started: " + started, started <= 3);
    }

    @Test
    public void accountAndShare() {
        openWebScreen(",\"reloadWhenLogin\":true");
        // gotoLogin is given the callback the page wants after sign-in; the auth code below drives
        // the sign-in itself.
        platform.gotoLogin("onLogin");
        WxAuthLoginHelper.onAuthCode("code-" + System.nanoTime()); // WeChat's answer; the server signs in
        assertEquals("onLogin()", js(page, "onLogin"));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // shareStyle "3" must share to WeChat, as ShareAction.last records.
        platform.shareComment("{\"shareStyle\":\"3\",\"url\":\"http://pages.test/share\",\"title\":\"Win\"}");
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
        // initializedApp must sign the user out, finish the screen and start the login screen.
        platform.initializedApp();
        idle();
        assertTrue(!AccountManager.getInstance().isLoggedIn() && screen.get().isFinishing());
        assertEquals(WXLoginActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());

        MainWebFragment[] tab = new MainWebFragment[1];
        ShadowWebView tabPage = openMainTab(tab);
        WebInterface tabPlatform = (WebInterface) tabPage.getJavascriptInterface("Platform");
        // The tab's page must receive the phead as a quoted JSON object string.
        tabPlatform.getPheadJsonString("onPhead");
        assertTrue(js(tabPage, "onPhead(").startsWith("onPhead(\"{"));
        // logged out, and no WeChat on this device: the page hears of the failure
        tabPlatform.wechatAuthorize("{\"success_callback_js\":\"onAuthOk\",\"fail_callback_js\":\"onAuthFail\"}");
        assertEquals("onAuthFail()", js(tabPage, "onAuthFail"));
    }

    @Test
    public void deviceAndApp() throws Exception {
        openWebScreen("");
        platform.checkWechatIsExist("onWx");
        // The answer is "0" because nothing in the test has installed WeChat yet; it is installed
        // near the end.
        assertEquals("onWx(\"0\")", js(page, "onWx"));
        platform.launchMiniProgram("{\"sourceId\":\"gh_1\",\"path\":\"/p\",\"miniType\":0}");
        assertEquals("你未安装微信！", ShadowToast.getTextOfLatestToast());
        // An empty androidPath must give the network toast, a package that is not installed must
        // show the page's tip, and the app's own package must be launched through an ACTION_MAIN
        // intent.
        platform.launchThirdApp("{\"androidPath\":\"\"}");
        assertEquals("网络不好，稍后重试！", ShadowToast.getTextOfLatestToast());
        platform.launchThirdApp("{\"androidPath\":\"com.example.none\",\"tip\":\"Install it first\"}");
        assertEquals("Install it first", ShadowToast.getTextOfLatestToast());
        platform.launchThirdApp("{\"androidPath\":\"" + screen.get().getPackageName() + "\"}");
        assertEquals(Intent.ACTION_MAIN, shadowOf(screen.get()).getNextStartedActivity().getAction());
        platform.openSignNotify("{\"openType\":\"1\"}");
        platform.signNotifyStatus("onSign");
        assertEquals("onSign(\"1\")", js(page, "onSign"));
        platform.notifyStatus("onNotify");
        assertEquals("onNotify(\"1\")", js(page, "onNotify"));
        ClipboardManager clipboard = (ClipboardManager) screen.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "ABC123"));
        platform.getClipboardText("{\"callbackJs\":\"onClip\"}");
        assertEquals("onClip(\"{\\\"clipboardText\\\":\\\"ABC123\\\"}\")", js(page, "onClip"));
        // Valid JSON must call the success callback; text that does not parse must call the error
        // one.
        platform.sdhSetReferer("{\"Referer\":\"http://pages.test/\"}", "onRef", "onRefErr");
        assertEquals("onRef()", js(page, "onRef"));
        platform.sdhSetReferer("not json", "onRef", "onRefErr");
        assertEquals("onRefErr()", js(page, "onRefErr"));
        platform.getLocationInfo("{\"result\":\"onLoc\"}");
        assertEquals("onLoc(\"0\")", js(page, "onLoc"));
        // launch takes the same action JSON the screen was opened with. The start is expected on
        // the application context, so the intent is read from the application's shadow.
        platform.launch("{\"launch\":\"/web/CommonWebViewActivity\",\"launchParams\":{\"htmlUrl\":\"" + PAGE + "/2\"}}");
        idle();
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(screen.get().getApplication()).getNextStartedActivity().getComponent().getClassName());
        platform.launchComment(PAGE + "/rules");
        idle();
        // launchComment must show the rules page in a dialog fragment tagged introDialog on the
        // screen's fragment manager.
        DialogFragment sheet = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("introDialog");
        assertNotNull(sheet);
        // the sheet's page closes itself: the sheet goes, the screen under it stays
        ((WebInterface) pageOf(sheet.requireView().findViewById(com.ralrotix.web.R.id.web_view)).getJavascriptInterface("Platform")).finishSelf();
        idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("introDialog"));
        assertFalse(screen.get().isFinishing());

        // the step service the main tab binds
        shadowOf(screen.get().getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(screen.get(), TodayStepService.class),
                Robolectric.setupService(TodayStepService.class).onBind(null));
        MainWebFragment[] tab = new MainWebFragment[1];
        ShadowWebView tabPage = openMainTab(tab);
        WebInterface tabPlatform = (WebInterface) tabPage.getJavascriptInterface("Platform");
        tabPlatform.getUserStep("{\"callback_js\":\"onSteps\"}");
        assertTrue(js(tabPage, "onSteps(").matches("onSteps\\(\"\\d+\"\\)"));
        tabPlatform.getRedPacketOrder("onOrder");
        assertTrue(js(tabPage, "onOrder(").startsWith("onOrder("));
        tabPlatform.gotoHomePage("task");
        idle();
        // gotoHomePage must start an activity that carries the tab name in tabName.
        assertEquals("task", shadowOf(screen.get().getApplication()).getNextStartedActivity().getStringExtra("tabName"));

        // WeChat on the device (its certificate as the OpenSDK knows it): the mini program is asked for as the app's WeChat app
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        shadowOf(screen.get().getPackageManager()).installPackage(wechat);
        Robolectric.buildContentProvider(WeChatProvider.class).create("com.tencent.mm.sdk.comm.provider");
        platform.launchMiniProgram("{\"sourceId\":\"gh_1\",\"path\":\"/p\",\"miniType\":0}");
        idle();
        // The first four query arguments must be the app's WeChat app id, the source id, the path,
        // and miniType as a string.
        assertEquals(Arrays.asList(PlatformConfig.weixinAppId, "gh_1", "/p", "0"), Arrays.asList(WeChatProvider.asked).subList(0, 4));
    }

    /** WeChat's OpenSDK provider as the device's WeChat offers it: keeps what the app asked for. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Holds the selection args of the last query. The field is static so the test can read it
         * after the SDK's query; query itself returns no cursor.
         */
        static String[] asked;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { asked = args; return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void adsAndTasks() {
        AdJobs.launch(); // the splash's activation starts the ad SDKs; no video cached yet
        WxAuthLoginHelper.onAuthCode("code-" + System.nanoTime()); // ads need a signed-in user
        openWebScreen("");
        platform.openAdDialog("{\"type\":\"open\",\"callback_show_js\":\"onAdShow\",\"callback_click_js\":\"onAdClick\"}");
        idle();
        ViewGroup root = screen.get().findViewById(com.ralrotix.web.R.id.web_root);
        // Opening the ad dialog must add a view tagged feedAdLayout to the web root, and closing
        // it must remove that view.
        assertNotNull(root.findViewWithTag("feedAdLayout"));
        platform.openAdDialog("{\"type\":\"close\"}");
        idle();
        assertEquals(null, root.findViewWithTag("feedAdLayout"));
        platform.getAdCount("onCount");
        assertTrue(js(page, "onCount(").matches("onCount\\(\"\\d+\"\\)"));
        platform.openAdLoadDialog("{\"type\":\"open\",\"title\":\"Loading\"}");
        idle();
        // mAdLoadDialog is read directly off the bridge to check that it shows on open and hides
        // on close.
        assertTrue(platform.mAdLoadDialog.isShowing());
        platform.openAdLoadDialog("{\"type\":\"close\"}");
        idle();
        assertTrue(!platform.mAdLoadDialog.isShowing());
        // Event tracking and log submission are only called here; the test checks no result from
        // them.
        platform.eventTrack("{\"trackData\":{\"log_type\":\"click\",\"page\":\"task\"},\"entrance\":2}");
        platform.submitLog("click", "task", "banner", "{\"position\":1}");
        StubAds.failing.addAll(Arrays.asList(StubAds.PANGLE, StubAds.KUAISHOU, StubAds.GDT));
        platform.openAdVideo("{\"callback_js\":\"onNoVideo\"}");
        // With all three ad networks failing, the video callback must get "0"; once they are
        // cleared, it must get "1".
        assertEquals("onNoVideo(\"0\")", js(page, "onNoVideo"));
        StubAds.failing.clear();
        platform.openAdVideo("{\"callback_js\":\"onVideo\",\"taskExtra\":{\"loading_content\":\"领取中\"}}");
        assertEquals("onVideo(\"1\")", js(page, "onVideo"));
    }

    @Test
    public void pay() {
        openWebScreen("");
        String alipay = "{\"platform\":\"alipay\",\"orderInfo\":{\"orderStr\":\"o=1\"},\"success\":\"onPaid\",\"failure\":\"onPayFail\"}";
        platform.nativePay(alipay); // no Alipay answer: unpaid
        // The cancel code 6001 and its message must come back in the failure callback as escaped
        // JSON.
        assertEquals("onPayFail(\"{\\\"errCode\\\":\\\"6001\\\",\\\"errMsg\\\":\\\"用户取消\\\"}\")", js(page, "onPayFail"));
        // A test answer with status 9000 must make the same order call the success callback.
        PayTask.setTestAnswer("9000", "ok", "");
        platform.nativePay(alipay);
        assertEquals("onPaid()", js(page, "onPaid"));

        String wxpay = "{\"platform\":\"wxpay\",\"orderInfo\":{\"appId\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"pp\",\"package\":\"Sign=WXPay\","
                + "\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"},\"success\":\"onWxPaid\",\"failure\":\"onWxFail\"}";
        platform.nativePay(wxpay); // WeChat missing
        // The failure JSON must carry 4000.
        assertTrue(js(page, "onWxFail(").contains("4000"));
        // WeChat answers the app's WXPayEntryActivity: paid
        PayResp resp = new PayResp();
        // errCode 0 stands for a paid answer. The response is written into a bundle and sent to
        // WXPayEntryActivity by class name.
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = screen.get().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(screen.get(), args);
        // The started intent gets the token key WeChat adds. WXPayEntryActivity is then built with
        // it and must pass the result on to the waiting page.
        Intent answer = shadowOf(screen.get()).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("onWxPaid()", js(page, "onWxPaid"));
    }
}
