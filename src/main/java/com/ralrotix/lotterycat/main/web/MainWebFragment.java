/*
 * Hosts a web page inside a tab: onCreateView reads the start URL from the arguments, finds the
 * views, and setupWebComponents wires the X5 web view, the JavaScript bridge, the handlers and the
 * step-counter service before loadPage starts the first load. Every page load made through
 * loadPage shows the loading view, restarts a 30-second timeout and attaches the user's phead
 * header only when the target host matches the start URL's host. The chrome client's progress
 * callbacks and the timeout runnable share the ignoreNextProgress and loadPending flags to decide
 * between hiding the loading view and showing the no-data view. Page scripts call into the bridge,
 * which routes calendar, feed-ad, message, file-chooser and picture-saving requests to the
 * WebContainer methods here. Results go back to the page through jsInterface.onCallbackJs. The
 * static methods at the end let other classes read and write the fragment's private state
 * directly.
 */
package com.ralrotix.lotterycat.main.web;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import common.ui.base.listener.ClickListener;
import core.app.base.bus.LiveDataBus;
import core.app.base.avatar.AvatarListener;
import core.app.base.callback.JsCallback;
import core.app.base.permission.PermissionCallback;
import core.app.base.permission.PermissionHelper;
import core.app.web.CommonWebChromeClient;
import core.app.web.WebMessageUtils;
import lib.app.web.WebContainer;
import core.app.web.WebViewUtils;
import core.app.web.message.MessageDispatcher;
import app.util.log.Logger;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;
import com.ralrotix.base.base.BaseFeedAdLayout;
import com.ralrotix.base.base.BaseFragment;
import com.ralrotix.base.bean.CalendarEventBean;
import com.ralrotix.base.provider.IAdverService;
import com.ralrotix.base.utils.AppUtils;
import com.ralrotix.base.utils.AvatarUtil;
import com.ralrotix.base.utils.CalendarReminderUtils;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.base.utils.ImageUtil;
import app.store.device.DeviceInfo;
import com.ralrotix.base.utils.StatusBarUtil;
import com.ralrotix.base.utils.TestUtil;
import com.ralrotix.base.utils.WxAuthLoginHelper;
import app.store.ToastUtil;
import com.ralrotix.base.widge.CommonWebToolbar;
import com.ralrotix.base.widge.NoDataView;
import com.ralrotix.lotterycat.R;
import com.ralrotix.web.view.X5WebView;
import com.ralrotix.web.webinterface.WebInterface;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements WebContainer so that WebInterface can route page requests to this fragment; many of
 * the container methods are intentionally empty here and simply accept and ignore the call.
 */
public class MainWebFragment extends BaseFragment implements WebContainer, CommonWebChromeClient.FileChooserListener {


    /**
     * Start URL from the "url" argument; it is also the reference host for the phead header and
     * the page that reload and the no-data view's retry load.
     */
    private String url;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout webRoot;
    private CommonWebToolbar toolbar;
    /**
     * Inflated once and kept, so later onCreateView calls reuse the same view tree.
     */
    public View rootView;

    private X5WebView webView;
    /**
     * Created lazily by ensurePermissionHelper; while it is null, isPermissionGranted reports
     * every permission as granted.
     */
    public PermissionHelper permissionHelper;
    /**
     * Built once, keyed to the first permission ever requested, and reused for later requests.
     */
    public PermissionListener permissionListener;

    private Handler handler;
    /**
     * Posted 30 seconds after each loadPage; it flags the load as failed unless progress reaching
     * 100 removes it first.
     */
    private Runnable timeoutRunnable;

    /**
     * Load timeout in milliseconds, 30000 ms = 30 s.
     */
    private static final int loadTimeoutMs = 30000;

    private NoDataView webNoDataView;
    private ServiceConnection stepServiceConnection;

    /**
     * Created in initWebView and set to null in onDestroy; every callback path checks for null
     * before using it.
     */
    private WebInterface jsInterface = null;
    /**
     * True when a load was asked for before the web view and bridge existed, or when a load timed
     * out or found no network; loadPage clears it when it actually loads.
     */
    private boolean loadPending = false;
    /**
     * Single-URI file chooser callback; it is cleared after it receives a result or null, so the
     * same callback is not answered twice.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Multi-URI file chooser callback; when both callbacks are set, results go here first.
     */
    private ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Set by the timeout so that the next progress event reaching 100 is swallowed and the no-data
     * view stays visible.
     */
    private boolean ignoreNextProgress;

    public AvatarUtil avatarUtil;
    private BaseFeedAdLayout feedAdLayout;
    private ClickListener feedAdListener;
    private CalendarEventBean calendarEvent;
    /**
     * Reused for every load and cleared at the start of each loadPage, so a header never carries
     * over to a load on a different host.
     */
    private HashMap<String, String> extraHeaders = new HashMap<>();
    // 页面关闭后为 true，之后不再处理收到的消息
    private boolean finished = false;
    /**
     * Main-looper handler registered with MessageDispatcher for each message id the page
     * registers.
     */
    private Handler messageHandler;
    /**
     * Ids the page listens to, kept in registration order; duplicates are kept because add does
     * not check for them.
     */
    private ArrayList<String> registeredMessages = null;
    /**
     * Chooses the video picker over the photo/album dialog; it is set from the accept type of each
     * chooser request.
     */
    private boolean videoChooser = false;

    /**
     * Script template that WebMessageUtils.buildScript fills with the message id and payload
     * before it runs in the page.
     */
    public static final String handleMessageScript = "javascript:handleMessage()";
    /**
     * Sent to the page on pull-to-refresh instead of reloading the web view.
     */
    private static final String reloadXmlScript = "javascript:reloadXML()";

    private static final String urlArgKey = "url";


    /**
     * Adds each parsed event to the system calendar and then reports "1" to the page's callback; a
     * null bean or an empty event list does nothing and sends no callback.
     */
    private void saveCalendarEvents() {
        if (calendarEvent != null) {
            List<CalendarEventBean.CalendarEventInnertBean> eventList = calendarEvent.getEvents();
            if (eventList != null && eventList.size() > 0) {
                for (int i = 0; i < eventList.size(); i++) {
                    CalendarReminderUtils.addCalendarEvent(activity.getApplication(), eventList.get(i));
                }
                if (!TextUtils.isEmpty(calendarEvent.getCallback())) {
                    if (jsInterface != null) {
                        jsInterface.onCallbackJs(calendarEvent.getCallback(), "1");
                    }
                }
            }
        }
    }

    /**
     * Plain load without extra headers, used to run javascript: scripts; null or blank URLs are
     * ignored and load exceptions are swallowed.
     */
    private void loadUrl(String url) {
        try {
            if (webView != null && url != null && !TextUtils.isEmpty(url.trim())) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Uses request code 100, so onRequestPermissionsResult must forward that code to
     * permissionHelper; callers must have called ensurePermissionHelper first. The listener is
     * keyed to permissions[0], for example WRITE_CALENDAR when called from addCalendarEvent.
     */
    private void requestCalendarPermissions(String... permissions) {
        if (permissionListener == null) {
            permissionListener = new PermissionListener(permissions[0]);
        }
        permissionHelper.setListener(permissionListener).setActivity(activity).requestPermissions(activity, 100, permissions);
    }


    /**
     * A missing helper counts as granted, so this returns true before any permission request has
     * been set up.
     */
    private boolean isPermissionGranted(String... permissions) {
        if (permissionHelper == null) {
            return true;
        }
        return permissionHelper.hasPermissions(null, permissions);
    }

    /**
     * Turns the outcome of a permission request into page callbacks or toasts, depending on which
     * permission it was built for.
     */
    public class PermissionListener implements PermissionCallback {

        private String permission;

        private PermissionListener(@NonNull String permission) {
            this.permission = permission;
        }

        @Override
        public void onDenied(String[] permissions) {
            // Only the camera and location cases set a toast text; a calendar denial is reported
            // to the page instead.
            String permissionsTip = null;
            switch (permission) {
                case Manifest.permission.WRITE_CALENDAR:

                    // calendarEvent is assigned in addCalendarEvent before the request starts, so
                    // it is set when a calendar denial arrives.
                    if (!TextUtils.isEmpty(calendarEvent.getCallback())) {
                        if (jsInterface != null) {
                            jsInterface.onCallbackJs(calendarEvent.getCallback(), "未同意日历权限，功能不能正常使用");
                        }
                    }
                    break;
                case Manifest.permission.CAMERA:
                    permissionsTip = "未同意拍照权限，功能不能正常使用";
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    permissionsTip = "未同意定位权限，功能不能正常使用";
                    // A location denial also reports failure to the page's location callbacks.
                    invokeLocationCallbacks();
                    break;
                default:
            }

            if (!TextUtils.isEmpty(permissionsTip)) {
                ToastUtil.showSysToast(permissionsTip);
            }
        }

        @Override
        public void onGranted() {
            // Only a calendar grant needs follow-up work; the events parsed before the request are
            // saved now.
            switch (permission) {
                case Manifest.permission.WRITE_CALENDAR:
                    saveCalendarEvents();
                    break;
                default:
            }
        }


    }


    /**
     * The retry listener is set before the empty-URL check, so the no-data view always reloads the
     * start URL. With an empty URL the host activity finishes and the web view is never set up.
     * initWebView must run before loadPage, because loadPage treats a missing bridge as a pending
     * load.
     */
    private void setupWebComponents() {
        webNoDataView.setOnReloadListener(new NoDataView.OnReloadListener() {
            @Override
            public void onReload() {
                loadPage(url);
            }
        });
        if (TextUtils.isEmpty(url)) {
            Logger.i("webView", "网页链接为空！");
            activity.finish();
            return;
        }
        observeWxAuthCallbacks();
        initWebView();
        createHandlers();
        bindStepService();
    }

    /**
     * Both observers are tied to the host activity's lifecycle; they call the success or failure
     * callback name that the page stored on the bridge, and do nothing while that name is empty.
     */
    private void observeWxAuthCallbacks() {
        LiveDataBus.getInstance().channel(WxAuthLoginHelper.AUTH_SUCCESS).observe(getActivity(), new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (jsInterface != null) {
                    if (!TextUtils.isEmpty(jsInterface.wxAuthSuccCallBack)) {
                        jsInterface.onCallbackJs(jsInterface.wxAuthSuccCallBack);
                    }
                }
            }
        });
        LiveDataBus.getInstance().channel(WxAuthLoginHelper.AUTH_FAIL).observe(getActivity(), new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (jsInterface != null) {
                    if (!TextUtils.isEmpty(jsInterface.wxAuthFailCallBack)) {
                        jsInterface.onCallbackJs(jsInterface.wxAuthFailCallBack);
                    }
                }
            }
        });
    }

    /**
     * Creates the helper on first use and binds it to the host activity; later calls keep the
     * existing instance.
     */
    private void ensurePermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper();
            permissionHelper.setActivity(activity);
        }
    }

    /**
     * handler uses the looper of the calling thread, the main thread here because
     * setupWebComponents runs from onCreateView. messageHandler runs the page's handleMessage
     * script for each registered id whose hash equals msg.what.
     */
    private void createHandlers() {
        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                ignoreNextProgress = true;
                loadPending = true;
                showNoDataView();
            }
        };
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // close() sets finished before finishing the activity, so messages that arrive
                // after closing are dropped.
                if (finished) {

                    return;
                }
                int what = msg.what;
                if (registeredMessages != null && !registeredMessages.isEmpty()) {
                    // Every matching id runs its script: an id registered twice, or two ids with
                    // the same hash, runs the script more than once for one message.
                    for (String id : registeredMessages) {
                        if (id != null && !TextUtils.isEmpty(id.trim())) {
                            int hash = WebMessageUtils.getMessageId(id);
                            if (what == hash) {
                                loadUrl(WebMessageUtils.buildScript(handleMessageScript, id, msg.obj));
                            }
                        }
                    }
                }

            }
        };
    }

    /**
     * The service is started as well as bound, so it keeps running after the connection ends. The
     * connection object is built once and reused.
     */
    private void bindStepService() {
        Intent intent = new Intent(activity, TodayStepService.class);
        activity.startService(intent);
        if (stepServiceConnection == null) {
            stepServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Only the first connection fills mStepInterface; it then reports the current
                    // step count right away, for example "1234", if the page has set a step
                    // callback.
                    if (jsInterface != null) {
                        if (jsInterface.mStepInterface == null) {
                            ISportStepInterface iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                            jsInterface.mStepInterface = iSportStepInterface;
                            try {
                                int step = iSportStepInterface.getCurrentTimeSportStep();
                                if (!TextUtils.isEmpty(jsInterface.mStepCallBack)) {
                                    jsInterface.onCallbackJs(jsInterface.mStepCallBack, String.valueOf(step));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
        }

        activity.bindService(intent, stepServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds the connection that bindStepService created; onDestroy calls it after the web view
     * is torn down.
     */
    private void unbindStepService() {
        if (activity != null) {
            activity.unbindService(stepServiceConnection);
        }
    }

    /**
     * The URL travels in the fragment arguments under urlArgKey, so it is read again when
     * onCreateView runs.
     */
    public static MainWebFragment newInstance(String url) {
        MainWebFragment fragment = new MainWebFragment();
        Bundle args = new Bundle();
        args.putString(urlArgKey, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An ad view is recognised by its tag equal to BaseFeedAdLayout.feedAdLayoutName; this check
     * keeps addFeedAdLayout from adding a second copy.
     */
    private boolean hasFeedAdView() {
        if (webRoot == null) {
            return false;
        } else {
            int childCount = webRoot.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = webRoot.getChildAt(i);
                Object tag = childAt.getTag();
                if (BaseFeedAdLayout.feedAdLayoutName.equals(tag)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Parses the page's JSON into calendarEvent first, so both the permission listener and
     * saveCalendarEvents can read it. Without WRITE_CALENDAR, write and read are requested
     * together and saving waits for onGranted. With the permission the events are saved at once.
     * An empty string is ignored.
     */
    @Override
    public void addCalendarEvent(String calendarData) {
        if (!TextUtils.isEmpty(calendarData)) {
            calendarEvent = GsonUtil.fromJson(calendarData, CalendarEventBean.class);
            ensurePermissionHelper();
            if (!permissionHelper.hasPermissions(null, Manifest.permission.WRITE_CALENDAR)) {
                requestCalendarPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
            } else {
                saveCalendarEvents();
            }
        }
    }

    /**
     * Reads type, callback_click_js and callback_show_js from the JSON. "open" creates the ad
     * layout or passes the new JSON to the existing one, then adds it full-size over the web root
     * once. Any other type removes every tagged ad view. The listener is built on the first "open"
     * only, so it keeps the first call's callback names.
     */
    @Override
    public void addFeedAdLayout(String info) {
        if (webRoot == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(info);
            String type = jsonObject.optString("type");
            String clickJs = jsonObject.optString("callback_click_js");
            String showJs = jsonObject.optString("callback_show_js");
            if ("open".equals(type)) {
                if (feedAdListener == null) {

                    feedAdListener = new ClickListener() {
                        @Override
                        public void pageShow() {
                            if (jsInterface != null) {
                                jsInterface.onCallbackJs(showJs);
                            }
                        }

                        @Override
                        public void pageClick() {
                            if (jsInterface != null) {
                                jsInterface.onCallbackJs(clickJs);
                            }
                        }
                    };
                }
                if (feedAdLayout == null) {
                    // The ad layout is created by the advert service that ARouter returns for this
                    // path.
                    IAdverService adverService = (IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation();
                    feedAdLayout = adverService.createFeedAdLayout(activity, info);
                } else {
                    feedAdLayout.setAdJson(info);
                }
                if (feedAdListener != null && feedAdLayout != null) {
                    feedAdLayout.setClickListener(feedAdListener);
                }
                if (feedAdLayout != null && !hasFeedAdView()) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    webRoot.addView(feedAdLayout, layoutParams);
                }
            } else {
                if (webRoot != null && feedAdLayout != null && hasFeedAdView()) {
                    int childCount = webRoot.getChildCount();
                    // Walks backwards so that removeViewAt does not shift the indices of children
                    // still to be checked.
                    for (int i = childCount - 1; i >= 0; i--) {
                        View childAt = webRoot.getChildAt(i);
                        Object tag = childAt.getTag();
                        if (BaseFeedAdLayout.feedAdLayoutName.equals(tag)) {
                            webRoot.removeViewAt(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void pullToRefresh() {

    }

    @Override
    public void addRightButton(String type, String src, String rightUrl, String color, View.OnClickListener listener) {

    }


    @Override
    public void showAnswerGdtDialog(String callbackData) {

    }


    @Override
    public void setTitleStyle(String initialColor, String scrolledColor, String title, String align, boolean translucent) {

    }

    /**
     * finished is set before the activity finishes so that messageHandler stops running scripts.
     */
    @Override
    public void close() {
        if (activity != null) {
            finished = true;

            activity.finish();
        }
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {

    }

    @Override
    public void payByAlipay(String json) {

    }

    /**
     * This container has no path id and returns null.
     */
    @Override
    public String getPathId() {
        return null;
    }

    /**
     * The refresh layout and the web view's swipe flag change together; onRefreshComplete only
     * stops the spinner while the web view's flag is on.
     */
    @Override
    public void enablePullToRefresh(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
        webView.setEnableSwipe(enable);
    }


    @Override
    public void setActionButtons(String json) {

    }

    @Override
    public void openGdLocation() {

    }

    @Override
    public void getHtmlHeight(int height) {

    }

    @Override
    public void enableOnBackPressed(boolean takeOver) {

    }

    @Override
    public void openScanQr() {

    }

    @Override
    public void loadAd(String adTypes) {

    }

    @Override
    public void enableReloadWhenLogin(boolean reload) {

    }

    @Override
    public void enableTaobaoMonitor(boolean enabled) {

    }

    /**
     * Not part of the container interface here; it accepts the call and does nothing.
     */
    public void spiderWeb(int spiderTabIndex, JsCallback jsCallback) {

    }

    @Override
    public void gotoTab(String index) {

    }

    /**
     * Each selection of the tab reloads the start URL until a load has finished, because progress
     * reaching 100 sets isNoDataSuppressed and stops these reloads.
     */
    @Override
    public void onSelected() {
        super.onSelected();
        if (!isNoDataSuppressed && !TextUtils.isEmpty(url)) {
            loadPage(url);
            Logger.printWithTag("SDHSELECT", "MainWebFragment  onSelected");
        }
    }

    /**
     * Forwards the background type and colour to the toolbar, which initView keeps hidden.
     */
    @Override
    public void setBackGround(int backgroundType, String color) {
        //传递状态码和图片链接过去
        if (toolbar != null) {
            toolbar.setStyle(backgroundType, color, getActivity());
        }
    }

    @Override
    public void hideLoadingDialog() {

    }

    public void setPageTitle(String title) {

    }

    /**
     * Builds the chrome and view clients, appends to the user agent, creates the bridge and
     * exposes it to scripts as window.Platform. The shared WebViewUtils settings are then applied,
     * with debug mode from TestUtil. Pull-to-refresh starts disabled until the page enables it.
     */
    public void initWebView() {

        CommonWebChromeClient webChromeClient = new CommonWebChromeClient(this) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A load is complete here. Example: the load times out at 30 s and sets
                // ignoreNextProgress; a late completion at 35 s is swallowed and the no-data view
                // stays; the next load completes normally.
                if (newProgress >= 100) {
                    if (ignoreNextProgress) {
                        ignoreNextProgress = false;
                        return;
                    }
                    MainWebFragment.this.hideLoadingPage();
                    // A load already flagged as pending shows the no-data view again after the
                    // loading view is hidden.
                    if (loadPending) {
                        loadPending = true;
                        showNoDataView();
                    }
                    if (handler != null && timeoutRunnable != null) {
                        handler.removeCallbacks(timeoutRunnable);
                    }
                    // Marks a completed load, which stops onSelected from reloading the page.
                    isNoDataSuppressed = true;
                } else {
                    // Network state is checked on every progress event below 100; when offline the
                    // load is flagged pending and the no-data view is shown.
                    if (!DeviceInfo.isNetworkOK(getHostActivity(MainWebFragment.this).getApplicationContext())) {
                        loadPending = true;
                        showNoDataView();
                    }
                }
            }


            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        };
        WebViewClient webViewClient = new WebViewClient() {

            // The request is cancelled, so a page with a certificate error does not load.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return handleUrlOverride(view, url);
            }
        };

        appendUserAgent();
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        jsInterface = new WebInterface(activity, webView, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Page scripts reach WebInterface as the global object Platform.
        webView.addJavascriptInterface(jsInterface, "Platform");

        WebViewUtils.setup(activity.getApplicationContext(), webView, TestUtil.isDebugMode());
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setSwipeLayout(refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // Pull-to-refresh asks the page to run reloadXML instead of reloading; the spinner stops
        // in onRefreshComplete.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (jsInterface != null) {
                    jsInterface.onCallbackJs(reloadXmlScript);
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getHostActivityForDownload(MainWebFragment.this).startActivity(intent);
                } else if (url.contains("http") && jsInterface != null) {
                    jsInterface.downloadFile("合作平台", url);
                }
            }
        });
    }

    /**
     * Clears both states and hides the whole view; showLoadingPage makes it visible again.
     */
    @Override
    public void hideLoadingPage() {
        webNoDataView.showLoading(false);
        webNoDataView.showNoData(false);
        webNoDataView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingDialog() {

    }

    /**
     * Hashes the id into message.what and hands the message to MessageDispatcher with the text as
     * obj; a null or blank id is ignored. Handlers registered under the same hash by
     * registerMessage receive it.
     */
    @Override
    public void sendMessage(String id, String msg) {
        if (id == null || TextUtils.isEmpty(id.trim())) return;
        int what = WebMessageUtils.getMessageId(id);
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        MessageDispatcher.getInstance().send(what, message);
    }

    /**
     * Needs messageHandler, which exists only after setupWebComponents; an earlier call is
     * dropped. The handler is registered with the dispatcher under the id's hash.
     */
    @Override
    public void registerMessage(String id) {
        if (id == null || TextUtils.isEmpty(id.trim()) || messageHandler == null)
            return;
        if (registeredMessages == null) {
            registeredMessages = new ArrayList<>();
        }
        registeredMessages.add(id);
        int hash = WebMessageUtils.getMessageId(id);
        MessageDispatcher.getInstance().register(hash, messageHandler);
    }

    /**
     * Only removes one copy of the id from the list; the handler stays with the dispatcher but
     * ignores ids no longer listed, so an id registered twice still gets messages after one call.
     */
    @Override
    public void unregisterMessage(String id) {
        if (id == null || TextUtils.isEmpty(id.trim()) || messageHandler == null)
            return;
        if (registeredMessages != null) {
            registeredMessages.remove(id);
        }
    }


    /**
     * Does not change visibility; it relies on the view having been made visible by
     * showLoadingPage.
     */
    private void showNoDataView() {
        webNoDataView.showNoData(true);
        webNoDataView.showLoading(false);
    }

    /**
     * A video request goes straight to the picker with type 2. Otherwise a dialog lists the
     * options array, and the tapped index becomes the picker's photo type.
     */
    public void showFileChooser() {
        if (videoChooser) {
            openAvatarPicker(2);
            return;//视频
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择");
        // Cancelling sends null to both callbacks, so the page receives an empty result.
        builder.setOnCancelListener(dialog -> onFileChooserCancelled(dialog));

        builder
                .setItems(videoChooser ? R.array.options_video : R.array.options,
                        (dialog, which) -> onChooserItemSelected(dialog, which));
        builder.show();
    }

    private void onFileChooserCancelled(DialogInterface dialog) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }

        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        }
    }

    /**
     * Opens the picker for the tapped item, then records the dialog click for analytics.
     */
    @SensorsDataInstrumented
    private void onChooserItemSelected(DialogInterface dialog, int which) {
        openAvatarPicker(which);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }


    /**
     * A new AvatarUtil is created for each request. Its listener sends the result to the array
     * callback if one is set, otherwise to the single callback, and clears whichever it used. A
     * null result is passed on as null. With no callback set, only a toast is shown.
     */
    private void openAvatarPicker(int which) {
        avatarUtil = new AvatarUtil(activity);
        avatarUtil.photoType = which;

        avatarUtil.checkPermissions();
        avatarUtil.setiReceivedChangedImg(new AvatarListener() {
            @Override
            public void onReceivedChangedImg(String imgPath) {
                if (imgPath == null) {
                    if (fileCallbackArray != null) {
                        fileCallbackArray.onReceiveValue(null);
                        fileCallbackArray = null;
                    } else if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                    return;
                }
                Uri uri = Uri.fromFile(new java.io.File(imgPath));
                if (fileCallbackArray != null) {
                    Uri[] array = new Uri[1];
                    array[0] = uri;
                    fileCallbackArray.onReceiveValue(array);
                    fileCallbackArray = null;
                } else if (fileCallback != null) {
                    fileCallback.onReceiveValue(uri);
                    fileCallback = null;
                } else {
                    ToastUtil.showSysToast("无法获取数据");
                }

            }

            @Override
            public void onReceivedChangedUri(Uri imgUri) {
                if (imgUri == null) {
                    if (fileCallbackArray != null) {
                        fileCallbackArray.onReceiveValue(null);
                        fileCallbackArray = null;
                    } else if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                    return;
                }
                if (fileCallbackArray != null) {
                    Uri[] array = new Uri[1];
                    array[0] = imgUri;
                    fileCallbackArray.onReceiveValue(array);
                    fileCallbackArray = null;
                } else if (fileCallback != null) {
                    fileCallback.onReceiveValue(imgUri);
                    fileCallback = null;
                } else {
                    ToastUtil.showSysToast("无法获取数据");
                }
            }
        });
    }

    /**
     * Activity results go to the share SDK and to avatarUtil without cropping; the picked image
     * then comes back through the listener set in openAvatarPicker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        if (avatarUtil != null) {
            avatarUtil.onActivityResultNoClip(requestCode, resultCode, data);
        }
    }

    /**
     * Reports location failure to both page callbacks that are set: "0" to the location callback,
     * and no argument to the failure callback.
     */
    private void invokeLocationCallbacks() {
        if (jsInterface != null && !TextUtils.isEmpty(jsInterface.mLocationCallBack)) {
            jsInterface.onCallbackJs(jsInterface.mLocationCallBack, "0");
        }

        if (jsInterface != null && !TextUtils.isEmpty(jsInterface.mGdLocationFailCallBack)) {
            jsInterface.onCallbackJs(jsInterface.mGdLocationFailCallBack);
        }
    }

    /**
     * Appends a space, a fixed app marker and the app version to the existing user agent, for
     * example "Mozilla/5.0 … marker/2.1.0". The value is set through both setters before any page
     * loads.
     */
    private void appendUserAgent() {
        WebSettings webSettings = webView.getSettings();
        String currentUserAgent = webSettings.getUserAgentString();
        currentUserAgent = currentUserAgent.concat(" shengdianhua/").concat(AppUtils.getAppVersion(activity.getApplication()));
        webSettings.setUserAgentString(currentUserAgent);
        webSettings.setUserAgent(currentUserAgent);
        Logger.e("网页的ua: " + currentUserAgent);
    }

    /**
     * A URL without an http prefix, such as "tel:123", goes to the system through ACTION_VIEW, and
     * a missing handler is swallowed. http and https URLs go through loadPage, so they get the
     * timeout and header rules.
     */
    public boolean handleUrlOverride(final WebView view, final String url) {
        if (!url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else {
            loadPage(url);
        }
        return true;
    }

    /**
     * With the web view or bridge missing, the load is only flagged as pending. Otherwise the
     * timer is removed and re-posted, so at most one timeout is pending per load.
     */
    private void loadPage(String url) {
        Logger.print(url);
        if (webView == null || jsInterface == null) {
            loadPending = true;
        } else {
            loadPending = false;
            showLoadingPage();
            if (handler != null) {
                if (timeoutRunnable != null) {
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, loadTimeoutMs);
                }
            }
            extraHeaders.clear();
            // the user's phead goes to this tab's own host only, not to the sites its links reach
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(this.url).getHost())) {
                extraHeaders.put("phead", jsInterface.getPhead());
            }
            webView.loadUrl(url, extraHeaders);
        }

    }

    /**
     * Shows the spinner over the page and hides the no-data message until the load completes or
     * fails.
     */
    @Override
    public void showLoadingPage() {
        webNoDataView.showLoading(true);
        webNoDataView.showNoData(false);
        webNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getWebviewTitle() {
        return null;
    }

    /**
     * Reloads the start URL, not the page currently shown.
     */
    @Override
    public void reload() {
        loadPage(url);

    }

    /**
     * Handles the single-URI chooser; an accept type containing "video" picks the video path.
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        fileCallback = uploadMsg;
        if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
            videoChooser = true;//视频
        } else {
            videoChooser = false;
        }
        showFileChooser();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        fileCallbackArray = filePathCallback;
        if (fileChooserParams != null) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0) {
                String accepts = acceptTypes[0];
                if (!TextUtils.isEmpty(accepts) && accepts.contains("video")) {
                    videoChooser = true;//视频
                } else {
                    videoChooser = false;
                }
            } else {
                videoChooser = false;
            }
        } else {
            videoChooser = false;
        }
        showFileChooser();
    }

    /**
     * Needs READ_EXTERNAL_STORAGE to be granted already, because it does not request it. A type of
     * 1 treats imgUrl as an encoded image string and decodes it; any other type downloads imgUrl
     * with Glide. Both paths save through ImageUtil.saveBitmap.
     */
    @Override
    public void savePicture(final String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        ensurePermissionHelper();
        if (permissionHelper.hasPermissions(null, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                int type = jsonObject.optInt("type");
                String imgUrl = jsonObject.optString("imgUrl");
                if (type == 1) {
                    ImageUtil.saveBitmap(ImageUtil.stringtoBitmap(imgUrl));

                } else {
                    Glide.with(activity)
                            .asBitmap().load(imgUrl)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    ToastUtil.showSysToast("图片保存失败，稍后重试");
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap bmp, @Nullable Transition<? super Bitmap> transition) {
                                    ImageUtil.saveBitmap(bmp);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showSingleToast(activity.getApplicationContext(), "请去抽奖喵设置，开启存储权限，才能使用次功能！");
        }

    }

    @Override
    public void openLocationNotify() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The view and URL are set up only once, but initView, setupWebComponents and the first load
     * run on every call. Re-creating the view therefore rewires it and reloads the page.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_common_web_view, container, false);
            if (getArguments() != null) {
                url = getArguments().getString(urlArgKey);
            }

        }
        StatusBarUtil.setTranslate(getActivity(), true);
        initView();
        setupWebComponents();
        if (!TextUtils.isEmpty(url)) {
            loadPage(url);
        }
        return rootView;
    }

    /**
     * Fields are looked up again from the kept rootView; the toolbar is always hidden here.
     */
    private void initView() {
        webRoot = rootView.findViewById(R.id.web_root);
        refreshLayout = rootView.findViewById(R.id.smart_layout);
        webView = rootView.findViewById(R.id.web_view);
        webNoDataView = rootView.findViewById(R.id.no_data_view);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Tear-down order is web view, bridge, step service, then EventBus. An exception stops the
     * later steps and is only printed. Afterwards jsInterface is null, so late callbacks do
     * nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                WebViewUtils.destroy(webView);
                webView = null;
            }
            if (jsInterface != null) {
                jsInterface.onDestroy();
                jsInterface = null;
            }
            unbindStepService();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Both consumers receive every result: permissionHelper drives PermissionListener, and
     * avatarUtil handles its own camera and storage requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (avatarUtil != null) {
            avatarUtil.onRequestPermissionsResult(requestCode
                    , permissions, grantResults);
        }
    }


    /**
     * Tells the page the fragment paused, through the bridge's fixed pause callback.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (jsInterface != null) {
            jsInterface.onCallbackJs(WebInterface.CALLBACK_JS_ON_PAUSE);
        }
    }

    /**
     * Tells the page the fragment resumed, through the bridge's fixed resume callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (jsInterface != null) {
            jsInterface.onCallbackJs(WebInterface.CALLBACK_JS_ON_RESUME);
        }
    }

    /**
     * Stops the refresh spinner only while swiping is enabled on the web view.
     */
    @Override
    public void onRefreshComplete() {
        if (webView != null && webView.isEnableSwipe()) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
    }

    /**
     * These static methods read or write private fields and call private methods directly, with no
     * checks; the setters return the value they were given.
     */
    public static CalendarEventBean getCalendarEvent(MainWebFragment fragment) {
        return fragment.calendarEvent;
    }

    public static void triggerSaveCalendarEvents(MainWebFragment fragment) {
        fragment.saveCalendarEvents();
    }

    public static WebInterface getJsInterface(MainWebFragment fragment) {
        return fragment.jsInterface;
    }

    public static boolean isIgnoreNextProgress(MainWebFragment fragment) {
        return fragment.ignoreNextProgress;
    }

    public static boolean setIgnoreNextProgress(MainWebFragment fragment, boolean ignoreNextProgress) {
        fragment.ignoreNextProgress = ignoreNextProgress;
        return ignoreNextProgress;
    }

    public static boolean isLoadPending(MainWebFragment fragment) {
        return fragment.loadPending;
    }

    public static boolean setLoadPending(MainWebFragment fragment, boolean loadPending) {
        fragment.loadPending = loadPending;
        return loadPending;
    }

    public static boolean isFinished(MainWebFragment fragment) {
        return fragment.finished;
    }

    public static ArrayList getRegisteredMessages(MainWebFragment fragment) {
        return fragment.registeredMessages;
    }

    public static void loadUrlFromFragment(MainWebFragment fragment, String url) {
        fragment.loadUrl(url);
    }

    public static void showNoDataViewFor(MainWebFragment fragment) {
        fragment.showNoDataView();
    }

    public static Handler getHandler(MainWebFragment fragment) {
        return fragment.handler;
    }

    public static String getUrl(MainWebFragment fragment) {
        return fragment.url;
    }

    public static void loadPageFor(MainWebFragment fragment, String url) {
        fragment.loadPage(url);
    }

    public static Runnable getTimeoutRunnable(MainWebFragment fragment) {
        return fragment.timeoutRunnable;
    }

    /**
     * Writes isNoDataSuppressed; true stops onSelected from reloading the start URL.
     */
    public static boolean setSelectedFlag(MainWebFragment fragment, boolean bool) {
        fragment.isNoDataSuppressed = bool;
        return bool;
    }

    public static Activity getHostActivity(MainWebFragment fragment) {
        return fragment.activity;
    }

    /**
     * Returns the same activity as getHostActivity; the download listener uses this one.
     */
    public static Activity getHostActivityForDownload(MainWebFragment fragment) {
        return fragment.activity;
    }

    public static ValueCallback getFileCallbackArray(MainWebFragment fragment) {
        return fragment.fileCallbackArray;
    }

    public static ValueCallback setFileCallbackArray(MainWebFragment fragment, ValueCallback valueCallback) {
        fragment.fileCallbackArray = valueCallback;
        return valueCallback;
    }

    public static ValueCallback getFileCallback(MainWebFragment fragment) {
        return fragment.fileCallback;
    }

    public static ValueCallback setFileCallback(MainWebFragment fragment, ValueCallback valueCallback) {
        fragment.fileCallback = valueCallback;
        return valueCallback;
    }

    public static void invokeLocationCallbacksFor(MainWebFragment fragment) {
        fragment.invokeLocationCallbacks();
    }

}
