package com.ralrotix.web.delegate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.request.target.SimpleTarget;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.util.log.Logger;
import common.ui.base.listener.ClickListener;
import core.app.base.bus.LiveDataBus;
import core.app.base.avatar.AvatarListener;
import core.app.base.avatar.BaseAvatar;
import core.app.base.callback.JsCallback;
import core.app.base.permission.PermissionCallback;
import core.app.base.permission.PermissionHelper;
import core.app.web.DelegateChromeClient;
import lib.app.web.WebContainer;
import core.app.web.WebMessageUtils;
import core.app.web.WebViewHelper;
import core.app.web.message.MessageDispatcher;
import base.ui.web.callback.ScrollChangedCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;
import com.ralrotix.base.base.BaseFeedAdLayout;
import com.ralrotix.base.bean.CalendarEventBean;
import com.ralrotix.base.bean.ConfigParams;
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
import com.ralrotix.web.R;
import com.ralrotix.web.view.X5WebView;
import com.ralrotix.web.webinterface.OnStartScanQrListener;
import com.ralrotix.web.webinterface.WebInterface;
import com.ralrotix.web.webinterface.WebJsBridge;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.Subscribe;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 简介：X5内核管理委托类
 */
public class X5WebViewDelegate implements DelegateChromeClient.ChromeCallback, BaseWebDelegate, WebContainer, TakeTaxiContainer {
    /**
     * Template passed to WebMessageUtils.buildJsMessage together with the message key and payload
     * whenever a registered cross-page message reaches handlerWebCallback.
     */
    public static final String CALLBACK_JS_HANDLE_MESSAGE = "javascript:handleMessage()";
    /**
     * Delay in milliseconds (30 s) before mTimeoutRunnable fires; if progress has not reached 100
     * by then, the runnable flags a timeout and shows the error page.
     */
    private static final int LOAD_TIME_OUT = 30000;
    /**
     * Sent to the page when the user pulls to refresh; the native side does not reload, and the
     * refresh indicator only stops when onRefreshComplete is called.
     */
    private static final String JS_RELOAD_METHOD_NAME = "javascript:reloadXML()";
    /**
     * Interval stored by initGdLocation; openGdLocation() without arguments stores -1.
     */
    private int mInterval;//定时定位
    private Activity mHost;
    private WebInterface webInterface;
    private WebJsBridge mWebJsBridge;

    /**
     * Reused by every GET load and cleared at the start of each one, so a header added for one URL
     * is not carried over to the next load.
     */
    private HashMap<String, String> mExtraHeaders = new HashMap<String, String>();

    //重新加载时，保存状态
    private boolean loadSuccess;
    /**
     * Set to true the first time a load reaches 100% without a pending timeout, and never reset
     * afterwards; hasInit() reports it.
     */
    public boolean hasInit;//初始化是否成功

    private AvatarUtil avatarUtil;
    private ConfigParams configParams;

    private X5WebView mWebView;
    private SmartRefreshLayout smartRefreshLayout;
    private BaseFeedAdLayout mFeedAdLayout;
    private ClickListener mClickListener;
    private RelativeLayout mWebRoot;
    private CommonWebToolbar mToolbar;
    private NoDataView mNoDataView;
    private CalendarEventBean mCalendarEvent;
    /**
     * Both this runnable and mHandler are created in initHandleAndRunnable; loadUrl skips the
     * timeout entirely while either is null.
     */
    private Runnable mTimeoutRunnable;
    private Handler mHandler;
    private ServiceConnection mStepService;
    /**
     * Becomes 1 when openScanQr is called directly, and 0 when the scan is started from the
     * dadaInfo bridge, because that listener overwrites the value after calling openScanQr.
     */
    private int mScanOpenType;//扫码的打开来源

    /**
     * When true, the next onResume checks whether the GPS provider is on, then either starts
     * location or reports failure, and clears the flag.
     */
    private boolean isOpenGdLocation;//标记-是否已经打开高德定位

    /**
     * Set by the timeout runnable; the next 100% progress event consumes it and returns early, so
     * a late completion does not hide the error page or mark the load as successful.
     */
    private boolean timeout;//加载是否超时
    /**
     * Cleared at the start of each load and set by the timeout, by a missing network during
     * progress, or when the WebView is not ready; a true value also stops takeOverBackPress from
     * handing the back key to the page.
     */
    private boolean hasError = false;//加载是否出错
    //初始化基础组件
    private BaseAvatar mBaseAvatar;
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    private PermissionHelper permissionsUtils;
    private PermissionCallback mPermissionsListener;
    /**
     * Counts goBack calls made in takeOverBackPress; from the second one onward the toolbar close
     * button is shown.
     */
    private int mWebBackCount;
    /**
     * Incremented for each intercepted navigation and decremented on each back press; while it is
     * 0, onReceivedTitle shows the configured title instead of the page's own title.
     */
    private int mWebTitleCount;
    /**
     * Computed once, from the first GET URL that yields a host, and then reused as the fallback
     * Referer for payment-page loads.
     */
    private String mReferer;

    /**
     * Chosen from the accept type of each file-chooser request; when true, showOptions goes
     * straight to openPhoto(2) without showing a dialog.
     */
    private boolean isVideoType = false;//是否是视频类型（默认不是）
    /**
     * At most one chooser callback of each kind is pending; each one is set to null after a value
     * or null has been delivered, so it is answered exactly once.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Main-looper handler registered with MessageDispatcher under the hash of each registered key;
     * created in initHandleAndRunnable, so registerMessage ignores keys that arrive before
     * setContentView has reached that step.
     */
    private Handler handlerWebCallback;
    /**
     * Keys in the order they were registered; duplicates are allowed, and a key added twice
     * produces two JS callbacks per message.
     */
    private ArrayList<String> mRegisterMessages = null;
    /**
     * Set by close(); after it is set, handlerWebCallback drops every message so no script runs on
     * a finishing page.
     */
    private boolean mIsDestory;

    //缓存注册页面的观察对象
    private Map<String, Observer> msgObservers;

    /**
     * 权限申请结果监听
     */
    public class PermissionAdapterListener implements PermissionCallback {
        private String mPermission;

        private PermissionAdapterListener(String permission) {
            mPermission = permission;
        }

        @Override
        public void onGranted() {
            // A granted location permission starts location and a granted calendar permission
            // writes the pending events; the CAMERA case only ends the switch.
            switch (mPermission) {
                case Manifest.permission.CAMERA:
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    startGdLocation();
                    break;
                case Manifest.permission.WRITE_CALENDAR:
                    addCalendarEvent();
                    break;
            }
        }

        @Override
        public void onDenied(String[] deniedPermissions) {
            String msg = null;
            // msg stays null for the calendar case, so a calendar denial shows no toast and is
            // reported only to the page's callback.
            switch (mPermission) {
                case Manifest.permission.CAMERA:
                    msg = "未同意拍照权限，功能不能正常使用";
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    msg = "未同意定位权限，功能不能正常使用";
                    // A location denial is also reported to the page as a location failure, in
                    // addition to the toast.
                    setLocationFail();
                    break;
                case Manifest.permission.WRITE_CALENDAR:
                    // mCalendarEvent was parsed by addCalendarEvent(String) before this permission
                    // was requested.
                    if (!TextUtils.isEmpty(mCalendarEvent.getCallback()) && webInterface != null) {
                        webInterface.onCallbackJs(mCalendarEvent.getCallback(), "未同意日历权限，功能不能正常使用");
                    }
                    break;
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showSysToast(msg);
            }
        }
    }

    /**
     * Rejects any Context that is not an Activity. configParams stays null with this constructor,
     * so setConfigParams must be called before setContentView.
     */
    public X5WebViewDelegate(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be extend Activity");
        }
        initData((Activity) context);
    }

    /**
     * Unlike the one-argument constructor, this one also registers with EventBus so that finishAll
     * can close the page; onDestroy unregisters it.
     */
    public X5WebViewDelegate(Context context, ConfigParams configParams) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be extend Activity");
        }
        initData((Activity) context);
        this.configParams = configParams;

        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    private void initData(Activity context) {
        mHost = context;
    }

    @Override
    public void setConfigParams(ConfigParams params) {
        configParams = params;
    }

    //保存定位间隔
    private void initGdLocation(int interval) {
        mInterval = interval;
    }

    private void startGdLocation() {
    }

    /**
     * 定位失败数据处理
     */
    private void setLocationFail() {
        // Each callback is called only if the page has set it: the location callback receives "0",
        // and the failure callback is called without arguments.
        if (webInterface != null && !TextUtils.isEmpty(webInterface.mLocationCallBack)) {
            webInterface.onCallbackJs(webInterface.mLocationCallBack, "0");
        }
        if (webInterface != null && !TextUtils.isEmpty(webInterface.mGdLocationFailCallBack)) {
            webInterface.onCallbackJs(webInterface.mGdLocationFailCallBack);
        }
    }

    @Override
    public void stopLocation() {
    }

    @Override
    public void launchLocation(int interval) {
        // Any interval from the page is stored, then the location permission is checked or
        // requested through openGdLocation.
        openGdLocation(interval);
    }

    @Override
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void setContentView(View rootView, boolean isCenterTitleHideBack) {
        // Precondition: configParams is non-null, and rootView contains these ids; mToolbar and
        // mNoDataView are used without null checks below.
        mWebRoot = rootView.findViewById(R.id.web_root);
        mWebView = rootView.findViewById(R.id.web_view);
        smartRefreshLayout = rootView.findViewById(R.id.smart_layout);
        mToolbar = rootView.findViewById(R.id.toolbar);
        // The back arrow goes through the host's onBackPressed, so it passes through the host's
        // back handling (and through takeOverBackPress if the host forwards it there) rather than
        // finishing directly.
        mToolbar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHost != null) {
                    mHost.onBackPressed();
                }
            }
        });

        mToolbar.getCloseIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mNoDataView = rootView.findViewById(R.id.no_data_view);
        //加载失败后的刷新
        mNoDataView.setOnReloadListener(new NoDataView.OnReloadListener() {
            @Override
            public void onReload() {
                loadUrl(configParams.getHtmlUrl());
            }
        });
        // With no URL the host is finished and the method returns before any observer, WebView
        // client, JS bridge or timeout handler is set up.
        if (TextUtils.isEmpty(configParams.getHtmlUrl())) {
            Logger.warn("webView", "网页链接为空！");
            mHost.finish();
            return;
        }
        handleToolbarTitle();

        if (configParams.isReloadWhenLogin()) {
            // The host is cast to LifecycleOwner, so it must implement that interface; the
            // observers end with its lifecycle. Login, logout and member refresh each reload the
            // configured URL.
            LiveDataBus.getInstance().getEvent("login_success").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object object) {
                    if (mWebView != null) {
                        loadUrl(configParams.getHtmlUrl());
                    }
                    // Login also notifies the page's phone-login callback, if one is set, even
                    // when mWebView is null.
                    if (webInterface != null && !TextUtils.isEmpty(webInterface.phoneLoginCallBack)) {
                        webInterface.onCallbackJs(webInterface.phoneLoginCallBack);
                    }
                }
            });

            LiveDataBus.getInstance().getEvent("logout_success").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object object) {
                    if (mWebView != null) {
                        loadUrl(configParams.getHtmlUrl());
                    }
                }
            });
            // 更新成功之后需要刷新
            LiveDataBus.getInstance().getEvent("freshMember").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object object) {
                    if (mWebView != null) {
                        loadUrl(configParams.getHtmlUrl());
                    }
                }
            });
        }

        //开启完成任务刷新网页
        if (configParams.isReloadWhenAddCoin()) {
            // Completing a task reloads the configured URL, only when the config enables reload on
            // added coins.
            LiveDataBus.getInstance().getEvent("taskSuccess").observe((LifecycleOwner) getActivity(), new Observer<Object>() {
                @Override
                public void onChanged(@Nullable Object object) {
                    if (mWebView != null) {
                        loadUrl(configParams.getHtmlUrl());
                    }
                }
            });
        }
        //微信授权作用域授权成功监听
        LiveDataBus.getInstance().getEvent(WxAuthLoginHelper.AUTH_SUCCESS).observe((LifecycleOwner) getActivity(), new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                if (webInterface != null && !TextUtils.isEmpty(webInterface.wxAuthSuccCallBack)) {
                    webInterface.onCallbackJs(webInterface.wxAuthSuccCallBack);
                }
            }
        });
        //微信授权作用域授权失败监听
        LiveDataBus.getInstance().getEvent(WxAuthLoginHelper.AUTH_FAIL).observe((LifecycleOwner) getActivity(), new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                if (webInterface != null && !TextUtils.isEmpty(webInterface.wxAuthFailCallBack)) {
                    webInterface.onCallbackJs(webInterface.wxAuthFailCallBack);
                }
            }
        });

        // Order matters: setUpWebView creates webInterface, without which loadUrl returns early,
        // and initHandleAndRunnable must run before the first loadUrl so the timeout is armed.
        setUpWebView();
        initStepService();
        initHandleAndRunnable();
        // In centred-title mode no load happens here; the caller must trigger loadUrl() itself.
        if (isCenterTitleHideBack) {
            mToolbar.centerTitleHideBack();
        } else {
            loadUrl(configParams.getHtmlUrl());
        }
    }

    public ConfigParams getConfigParams() {
        return configParams;
    }

    private void handleToolbarTitle() {
        // The toolbar is shown only when configured; an immersive toolbar overlays the content
        // with a transparent theme, while a normal toolbar pushes the refresh layout down by a top
        // margin and uses the light theme colour and dark back icon.
        if (configParams.isShowToolbar()) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setTitleFixed(configParams.isShowTitle());
            mToolbar.setTitleBarImmerse(configParams.isTitleBarImmerse());
            if (!TextUtils.isEmpty(configParams.getTitle())) {
                mToolbar.setTitle(configParams.getTitle());
            }
            // The status bar is made non-translucent first; applyStatusBarStyle may change it
            // again later.
            StatusBarUtil.setTranslate(getActivity(), false);

            if (configParams.isTitleBarImmerse()) {
                mToolbar.applyTransparentTheme(getActivity());
            } else {
                mToolbar.setContentTopMargin(smartRefreshLayout);
                mToolbar.setBackgroundResource(R.color.web_theme_light);
                mToolbar.backButton.setBackgroundResource(R.drawable.ic_web_back_dart);
                mToolbar.setVisibility(View.VISIBLE);
            }
        } else {
            mToolbar.setVisibility(View.GONE);

        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void setUpWebView() {
        // Chrome client that settles each load from progress events, because the WebViewClient
        // error callbacks below only call super and never change hasError.
        DelegateChromeClient chromeClient = new DelegateChromeClient(this) {
            @Override
            public void onProgressChanged(WebView webView, int currentProgress) {
                super.onProgressChanged(webView, currentProgress);
                // Reaching 100% ends the load: the loading view is hidden, the success flag is set
                // from hasError, the timeout is cancelled, and hasInit becomes true.
                if (currentProgress >= 100) {
                    // A timeout already showed the error page, so this completion only clears the
                    // flag and leaves the load counted as failed.
                    if (timeout) {
                        timeout = false;
                        return;
                    }
                    hideLoadingPage();
                    if (!hasError) {
                        loadSuccess = true;
                    } else {
                        loadSuccess = false;
                        hasError = true;
                        showErrorPage();
                    }
                    if (mHandler != null && mTimeoutRunnable != null) {
                        mHandler.removeCallbacks(mTimeoutRunnable);
                    }
                    hasInit = true;
                    return;
                }

                // Each progress event below 100 checks connectivity, so losing the network
                // mid-load marks the error and shows the error page at once.
                if (!DeviceInfo.isNetworkOK(mHost.getApplicationContext())) {
                    hasError = true;
                    showErrorPage();
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // On the first page (count 0) the configured title is used. Afterwards a title
                // containing "组件" is replaced by the configured title, a title of up to 11
                // characters is shown, and a longer one such as a 20-character title is ignored,
                // keeping the previous title.
                if (mWebTitleCount != 0) {
                    if (!TextUtils.isEmpty(title) && mToolbar != null) {
                        if (title.contains("组件")) {
                            if (!TextUtils.isEmpty(configParams.getTitle())) {
                                mToolbar.setTitle(configParams.getTitle());
                            }
                        } else {
                            if (title.length() <= 11) {
                                mToolbar.setTitle(title);
                            }
                        }
                    }
                } else {
                    if (mToolbar != null && !TextUtils.isEmpty(configParams.getTitle())) {
                        mToolbar.setTitle(configParams.getTitle());
                    }
                }
            }
        };

        // Most callbacks only defer to the default behaviour; the one with effect is the URL
        // override, which sends every navigation through handle().
        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书错误时交由默认处理，取消加载
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String urlStr) {
                // Counts forward navigations for the title logic; handle always returns true, so
                // the WebView never loads a link on its own and every http link goes through
                // loadUrl with its headers and timeout.
                mWebTitleCount++;
                return handle(webView, urlStr);
            }
        };

        // A user agent from the config data replaces the default one entirely; otherwise setSdhUa
        // appends the app suffix to the default.
        if (configParams != null && configParams.getData() != null) {
            String ua = configParams.getData().getUa();
            if (!TextUtils.isEmpty(ua)) {
                WebSettings webSettings = mWebView.getSettings();
                webSettings.setUserAgentString(ua);
                webSettings.setUserAgent(ua);
            } else {
                setSdhUa();
            }
        } else {
            setSdhUa();
        }

        //关闭越界滚动效果
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //Web IMPL
        webInterface = new WebInterface(mHost, mWebView, this);

        // The bridge's scan listener reuses openScanQr and then sets the open source to 0, so
        // scans started from the page can be told apart from native ones.
        mWebJsBridge = new WebJsBridge(mHost.getApplicationContext());
        mWebJsBridge.setOnStartScanQrListener(new OnStartScanQrListener() {
            @Override
            public void onStartScanQr() {
                openScanQr();
                mScanOpenType = 0;
            }
        });
        //清除安全漏洞
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Removes an interface name exposed by older system WebViews before the app's own
            // interfaces are added.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Page scripts reach these objects as window.Platform and window.dadaInfo.
        mWebView.addJavascriptInterface(webInterface, "Platform");
        mWebView.addJavascriptInterface(mWebJsBridge, "dadaInfo");

        WebViewHelper.init(mHost.getApplicationContext(), mWebView, TestUtil.isDebugMode());
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(client);
        // Links the WebView to the refresh layout so that swipe enabling and finishing refresh can
        // be coordinated with enablePullToRefresh and onRefreshComplete.
        mWebView.setSwipeLayout(smartRefreshLayout);


        // Pull-to-refresh starts disabled and is only turned on through enablePullToRefresh(true).
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (webInterface != null) {
                    webInterface.onCallbackJs(JS_RELOAD_METHOD_NAME);
                }

            }
        });

        //监听滚动回调
        mWebView.setOnScrollChangedCallback(new ScrollChangedCallback() {
            @Override
            public void onScroll(int t) {
                // Scroll offsets only drive the toolbar when the immersive title bar is used,
                // letting it change its look as the page scrolls.
                if (configParams.isTitleBarImmerse()) {
                    mToolbar.onScrollChanged(t, getActivity());
                }
            }
        });

        msgObservers = new HashMap<>();

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Links ending in .apk are handed to the system with ACTION_VIEW; other links
                // containing "http" are downloaded natively through webInterface, and any
                // remaining link is ignored.
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mHost.startActivity(intent);
                } else {
                    //原生方法下载文件
                    if (url.contains("http") && webInterface != null) {
                        webInterface.downloadFile("合作平台", url);
                    }
                }
            }
        });
    }

    //拼接url的协议和域名
    private String getHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String host = new URL(url).getHost();
                if (url.contains("https")) {
                    return "https://".concat(host).concat("/");
                }
                return "http://".concat(host).concat("/");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 连接跳转
     */
    public boolean handle(WebView webView, String url) {
        // Non-http schemes are opened as external intents. A missing target app throws, and the
        // exception is ignored; a URL containing "tbopen" also triggers the host's back press
        // after the intent is started. True is returned either way, so the WebView never tries to
        // load the scheme.
        if (!url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mHost.startActivity(intent);
                if (url.contains("tbopen")) {
                    mHost.onBackPressed();
                }
            } catch (Exception ignored) {
                //未安装对应app时跳转异常，忽略
            }
            return true;
        }

        // http and https links are loaded here rather than by the WebView, so header rules, the
        // loading view and the timeout apply to every navigation.
        loadUrl(url);
        return true;
    }

    /**
     * 隐藏标题栏
     */
    @Override
    public void hideTopBar() {
        // Runs only while the toolbar is showing, and removes the top margin that
        // handleToolbarTitle gave the refresh layout, so the content moves up into the freed
        // space.
        if (this.mToolbar != null && this.mToolbar.isShown()) {
            mToolbar.setVisibility(View.GONE);
            //重置margin
            if (this.smartRefreshLayout != null) {
                this.mToolbar.resetViewMargin(this.smartRefreshLayout);
            }
        }
    }

    /**
     * 配置并加载页面
     */
    @Override
    public void loadUrl() {
        // Like reload(), this loads the configured URL and not the current page, so any in-page
        // navigation is lost.
        loadUrl(configParams.getHtmlUrl());
    }

    @Override
    public void reload() {
        loadUrl(configParams.getHtmlUrl());
    }

    public void showOptions() {
        // For video requests the dialog is skipped and openPhoto(2) is called directly.
        if (isVideoType) {
            openPhoto(2);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mHost);
        builder.setTitle("选择");
        // Cancelling the dialog delivers null to whichever chooser callback is pending and clears
        // it, so the page's file input receives an answer.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }

                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
            }
        });
        // The index of the chosen item is passed as the photo type, so the order of the items in
        // the array resource decides the action.
        builder.setItems(isVideoType ? R.array.options_video : R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openPhoto(i);
            }
        });
        builder.show();
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> valueCallback, String acceptType) {
        // Only the legacy single-URI callback is stored here, and the accept type is matched by
        // substring, e.g. "video/mp4" counts as video.
        mUploadMessage = valueCallback;
        if (!TextUtils.isEmpty(acceptType) && acceptType.contains("video")) {
            isVideoType = true;
        } else {
            isVideoType = false;
        }
        showOptions();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadCallbackAboveL = valueCallback;
        //判断是否视频类型
        if (fileChooserParams != null) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0) {
                String acceptedType = acceptTypes[0];
                if (!TextUtils.isEmpty(acceptedType) && acceptedType.contains("video")) {
                    isVideoType = true;
                } else {
                    isVideoType = false;
                }
            } else {
                isVideoType = false;
            }
        } else {
            isVideoType = false;
        }
        showOptions();
    }


    private void openPhoto(int buttonVal) {
        // A new AvatarUtil is created for each request and kept in the field, so onActivityResult
        // and onRequestPermissionsResult reach the most recent one.
        avatarUtil = new AvatarUtil(mHost);
        avatarUtil.photoType = buttonVal;
        avatarUtil.checkPermissions();

        avatarUtil.setiReceivedChangedImg(new AvatarListener() {
            @Override
            public void onReceivedChangedImg(String tmpName) {
                // A null result cancels the pending chooser. The array callback takes priority
                // over the single-URI one, and only one of them is answered.
                if (tmpName == null) {
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    return;
                }
                Uri uri = Uri.fromFile(new java.io.File(tmpName));
                if (mUploadCallbackAboveL != null) {
                    Uri[] uris = new Uri[1];
                    uris[0] = uri;
                    mUploadCallbackAboveL.onReceiveValue(uris);
                    mUploadCallbackAboveL = null;
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                } else {
                    ToastUtil.showSysToast("无法获取数据");
                }
            }

            @Override
            public void onReceivedChangedUri(Uri changedImgUri) {
                // Same delivery rules as the path variant, for a result that is already a content
                // URI.
                if (changedImgUri == null) {
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    } else if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    return;
                }

                if (mUploadCallbackAboveL != null) {
                    Uri[] uris = new Uri[1];
                    uris[0] = changedImgUri;
                    mUploadCallbackAboveL.onReceiveValue(uris);
                    mUploadCallbackAboveL = null;
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(changedImgUri);
                    mUploadMessage = null;
                } else {
                    ToastUtil.showSysToast("无法获取数据");
                }
            }
        });
    }


    private boolean checkPermission(String... permissions) {
        // Reports true when no helper exists, so callers run initPermission first to make the
        // check real.
        if (permissionsUtils == null) {
            return true;
        }
        return permissionsUtils.hasPermissions(null, permissions);
    }

    private void applyPermission(String... permissions) {
        // The listener is keyed by the first permission only, and request code 100 is used for
        // every request; the result comes back through onRequestPermissionsResult.
        mPermissionsListener = new PermissionAdapterListener(permissions[0]);
        permissionsUtils.setListener(mPermissionsListener).attach(mHost).requestPermissions(mHost, 100, permissions);
    }

    private void initPermission() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionHelper();
            permissionsUtils.attach(mHost);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the share SDK first and then to the current AvatarUtil,
        // which handles the photo and camera results without cropping.
        UMShareAPI.get(mHost).onActivityResult(requestCode, resultCode, data);
        if (avatarUtil != null) {
            avatarUtil.onActivityResultNoClip(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are passed to every helper that exists; each one decides whether the
        // request code belongs to it.
        if (permissionsUtils != null) {
            permissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mBaseAvatar != null) {
            mBaseAvatar.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (avatarUtil != null) {
            avatarUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void payByAlipay(String json) {
    }

    private void setSdhUa() {
        // Appends " shengdianhua/" and the app version to the default user agent, and logs the
        // result; both setters receive the same string.
        WebSettings webSettings = mWebView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        userAgent = userAgent.concat(" shengdianhua/").concat(AppUtils.getAppVersion(mHost.getApplication()));
        webSettings.setUserAgentString(userAgent);
        webSettings.setUserAgent(userAgent);
        Logger.info("网页的ua: " + userAgent);
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        // The refresh layout and the WebView's swipe flag are toggled together, and
        // onRefreshComplete later checks the WebView's flag.
        smartRefreshLayout.setEnableRefresh(enable);
        mWebView.setEnableSwipe(enable);
    }

    @Override
    public void enableOnBackPressed(boolean needTakeOver) {
        // Stored in the config and read by takeOverBackPress on every back press.
        configParams.setTakeOverBackPressed(needTakeOver);
    }

    @Override
    public void enableOnResumeOnPause(boolean callbackWhenResumeAndPause) {
        // Stored in the config and read by onPause and onResume to decide whether the page is
        // notified.
        configParams.setCallbackWhenResumeAndPause(callbackWhenResumeAndPause);
    }

    @Override
    public void setGestureBack(boolean enable) {
    }

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void onRefreshComplete() {
        //结束刷新
        if (mWebView != null && mWebView.isEnableSwipe()) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void setActionButtons(String json) {
    }

    @Override
    public void addRightButton(String type, String url, String rightUrl, String color, View.OnClickListener listener) {
        if (mToolbar != null) {
            mToolbar.addMenu(type, url, rightUrl, color, listener);
        }
    }

    @Override
    public void setTitleStyle(String initialColor, String scrolledColor, String title, String align, boolean translucent) {
        if (mToolbar != null) {
            mToolbar.setup(initialColor, scrolledColor, title, align, translucent);
        }
    }

    @Override
    public void setBackGround(int type, String color) {
        if (mToolbar != null) {
            mToolbar.setStyle(type, color, getActivity());
        }
    }

    private void initHandleAndRunnable() {
        // Bound to the looper of the calling thread, so setContentView must run on a thread that
        // has a looper, normally the main thread, for the timeout to fire.
        mHandler = new Handler();

        mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Marks the load as a timed-out failure; the consumed timeout flag then makes the
                // later 100% event leave the error page in place.
                timeout = true;
                hasError = true;
                showErrorPage();
            }
        };

        //注册消息监听
        handlerWebCallback = new Handler(Looper.getMainLooper()) {
            @SuppressLint("MissingSuperCall")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive after close() are dropped.
                if (mIsDestory) {
                    return;
                }
                int what = msg.what;
                if (mRegisterMessages != null && !mRegisterMessages.isEmpty()) {
                    for (String messageKey : mRegisterMessages) {
                        if (messageKey != null && !TextUtils.isEmpty(messageKey.trim())) {
                            // Keys are compared by hash, so every registered key whose hash equals
                            // msg.what triggers a JS call with its own key and the message object.
                            int tag = WebMessageUtils.hashOf(messageKey);
                            if (what == tag) {
                                callBackJsMethod(WebMessageUtils.buildJsMessage(CALLBACK_JS_HANDLE_MESSAGE, messageKey, msg.obj));
                            }
                        }
                    }
                }
            }
        };
    }


    /**
     * Central load path used by every reload, retry and intercepted link; it resets the state,
     * shows loading, re-arms the timeout and then loads by POST or GET.
     */
    private void loadUrl(String url) {
        Logger.debug(url);
        // Without a WebView or bridge nothing is loaded, and both flags are set to true.
        if (mWebView == null || webInterface == null) {
            loadSuccess = true;
            hasError = true;
            return;
        }
        loadSuccess = false;
        hasError = false;
        showLoadingPage();
        // The previous timeout is removed before a new one is posted, so only one is ever pending,
        // measured from the latest load.
        if (mHandler != null && mTimeoutRunnable != null) {
            mHandler.removeCallbacks(mTimeoutRunnable);
            mHandler.postDelayed(mTimeoutRunnable, LOAD_TIME_OUT);// 30秒未加载完成则认为超时
        }
        //用户头只发给本页的域名，不随链接发往其他站点
        boolean withHead = configParams.isWithHead() && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(configParams.getHtmlUrl()).getHost());
        //分别判断是否支持POST和GET
        if (configParams.isUsePost()) {
            // The POST body holds phead and every key of the configured JSON post data, which may
            // overwrite phead. Without withHead the body is an empty JSON object, and a parse
            // failure leaves any fields already added.
            JSONObject postData = new JSONObject();
            if (withHead) {
                try {
                    postData.put("phead", webInterface.getPhead());
                    if (configParams.getPostData() != null) {
                        JSONObject jsonObject = new JSONObject(configParams.getPostData());
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            postData.put(key, jsonObject.get(key));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            WebViewHelper.postUrl(mWebView, url, postData);
        } else {
            // GET path: headers are rebuilt from scratch for each load.
            mExtraHeaders.clear();
            if (withHead) {
                mExtraHeaders.put("phead", webInterface.getPhead());
            }
            // The fallback Referer is taken from the first GET URL and then kept for later loads.
            if (TextUtils.isEmpty(mReferer)) {
                mReferer = getHost(url);
            }
            // For the payment host checked here, the Referer is chosen in the order bridge value
            // mJiReferer, then configured pay domain, then the stored host; the JS bridge's
            // key/value pair is also added when it has a key.
            if (url.contains("wx.tenpay.com") && !TextUtils.isEmpty(mReferer)) {
                String referer = null;
                if (configParams.getData() != null && !TextUtils.isEmpty(configParams.getData().getWechat_pay_domain())) {
                    referer = configParams.getData().getWechat_pay_domain();
                }
                mExtraHeaders.put("Referer", TextUtils.isEmpty(referer) ? mReferer : referer);
                if (webInterface != null && !TextUtils.isEmpty(webInterface.mJiReferer)) {
                    mExtraHeaders.put("Referer", webInterface.mJiReferer);
                }
                if (mWebJsBridge != null && !TextUtils.isEmpty(mWebJsBridge.getKey())) {
                    mExtraHeaders.put(mWebJsBridge.getKey(), mWebJsBridge.getValue());
                }
            }
            // The headers map is passed only when it is not empty.
            if (mExtraHeaders.isEmpty()) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadUrl(url, mExtraHeaders);
            }
        }
    }

    private boolean isHasFeed() {
        // A layout counts as present when any direct child of the root carries the feed ad tag, so
        // a layout can be re-added after removal.
        if (mWebRoot == null) {
            return false;
        }
        int childCount = mWebRoot.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mWebRoot.getChildAt(i);
            Object tag = childAt.getTag();
            if (BaseFeedAdLayout.feedAdLayoutName.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        // The page is told about pause and resume only when the config asks for it.
        if (webInterface != null && configParams.isCallbackWhenResumeAndPause()) {
            webInterface.onCallbackJs(WebInterface.CALLBACK_JS_ON_PAUSE);
        }
    }

    @Override
    public void onResume() {
        if (webInterface != null && configParams.isCallbackWhenResumeAndPause()) {
            webInterface.onCallbackJs(WebInterface.CALLBACK_JS_ON_RESUME);
        }

        // Runs after the user comes back from the system settings: if GPS is on, location starts,
        // otherwise the page gets the failure callbacks; the flag is then cleared so this happens
        // once.
        if (isOpenGdLocation) {
            LocationManager locationManager = (LocationManager) mHost.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {//GPS已开启
                startGdLocation();
            } else {//GPS没有开启
                setLocationFail();
            }
            isOpenGdLocation = false;
        }
    }

    @Override
    public void onDestroy() {
        // Tear-down order: the WebView first, then observers, then the bridge and the step
        // service, and finally the EventBus subscription. Any exception is only printed so that
        // the destroy completes.
        try {
            if (mWebView != null) {
                WebViewHelper.destroy(mWebView);
                mWebView = null;
            }

            if (msgObservers != null) {
                msgObservers.clear();
                msgObservers = null;
            }
            if (webInterface != null) {
                webInterface.onDestroy();
                webInterface = null;
            }
            stopStepService();
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //处理状态栏透明
    @Override
    public boolean applyStatusBarStyle() {
        // Sets the status bar for the immersive or the white theme; the return value is always
        // false.
        if (configParams.isTitleBarImmerse()) {
            StatusBarUtil.setTranslate(getActivity(), true);
        } else {
            StatusBarUtil.setTranslateByColor(getActivity(), Color.WHITE);
        }
        return false;
    }

    @Override
    public void finishWeb() {
        close();
    }

    @Override
    public void close() {
        // The destroyed flag is set before finishing, so queued cross-page messages are ignored
        // from now on; nothing happens without a host.
        if (this.mHost != null) {
            mIsDestory = true;
            this.mHost.finish();
        }
    }

    @Override
    public boolean takeOverBackPress() {
        // Decremented on every call, even when the press is handed to the page or not consumed,
        // keeping the title logic in step with history depth.
        mWebTitleCount--;

        // With take-over enabled and no error showing, the page's back callback handles the key
        // and true is returned; on the error page the key falls through to WebView history
        // instead.
        if (configParams.isTakeOverBackPressed()) {
            if (webInterface != null && !hasError) {
                //如果是true-则回调js层
                webInterface.onCallbackJs(WebInterface.CALLBACK_JS_ON_BACKPRESSED);
                return true;
            }
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            // The counter only grows, so from the second goBack onward the close button stays
            // visible and the title stays centred.
            if (++mWebBackCount >= 2) {
                if (mToolbar != null) {
                    mToolbar.getCloseIv().setVisibility(View.VISIBLE);
                    mToolbar.centerTitle();
                }
            }
            return true;
        }
        // False tells the host to do its own default back handling.
        return false;
    }

    /**
     * 保存图片到本地
     */
    @Override
    public void savePicture(String params) {
        // params is JSON with type and imgUrl. Only the storage read permission is checked, and a
        // missing grant shows a toast without a request; type 1 converts imgUrl with
        // ImageUtil.stringtoBitmap, and any other type downloads it with Glide.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        initPermission();
        if (!permissionsUtils.hasPermissions(null, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ToastUtil.showSingleToast(mHost.getApplicationContext(), "请去示例商城设置，开启存储权限，才能使用次功能！");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            int type = jsonObject.optInt("type");
            final String imgUrl = jsonObject.optString("imgUrl");
            if (type == 1) {
                ImageUtil.saveBitmap(ImageUtil.stringtoBitmap(imgUrl));
            } else {
                com.bumptech.glide.Glide.with(mHost).asBitmap()
                        .load(imgUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                ToastUtil.showSysToast("图片保存失败，稍后重试");
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                ImageUtil.saveBitmap(resource);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGdLocation(int interval) {
        // The interval is stored first; location then starts at once if already granted, or after
        // the PermissionAdapterListener sees the grant.
        initGdLocation(interval);
        initPermission();
        if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            applyPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            startGdLocation();
        }
    }

    @Override
    public void openLocationNotify() {
        openGdLocation();
    }

    @Override
    public void openGdLocation() {
        // -1 is stored when the page asks for location without an interval.
        openGdLocation(-1);
    }

    @Override
    public String getWebviewTitle() {
        return configParams.getTitle();
    }

    @Override
    public Activity getActivity() {
        return mHost;
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void showLoadingPage() {
        // Shows the spinner and hides the error state; the view stays visible until
        // hideLoadingPage runs.
        mNoDataView.setLoadingShown(true);
        mNoDataView.setErrorShown(false);
        mNoDataView.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoadingPage() {
        mNoDataView.setLoadingShown(false);
        mNoDataView.setErrorShown(false);
        mNoDataView.setVisibility(View.GONE);
    }

    /**
     * 显示错误页
     */
    private void showErrorPage() {
        // Switches only the states and leaves the view's visibility as it is.
        mNoDataView.setErrorShown(true);
        mNoDataView.setLoadingShown(false);
    }


    @Override
    public void showAnswerGdtDialog(String callbackData) {
    }

    public void spiderWeb(int sec, JsCallback callback) {
    }

    @Override
    public void loadAd(String url) {
    }


    private void initStepService() {
        // Only runs when the config data enables steps; the service is started and then bound, and
        // the same connection object is reused if this runs again.
        if (configParams.getData() != null && configParams.getData().getStep_init()) {
            Intent intent = new Intent(mHost, TodayStepService.class);
            mHost.startService(intent);
            if (mStepService == null) {
                mStepService = new ServiceConnection() {

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // The step interface is stored once; the current step count is sent at
                        // once to the page's step callback if one is set, and a remote failure is
                        // only printed.
                        if (webInterface != null && webInterface.mStepInterface == null) {
                            ISportStepInterface sportService = ISportStepInterface.Stub.asInterface(service);
                            webInterface.mStepInterface = sportService;
                            try {
                                int currentSportStep = sportService.getCurrentTimeSportStep();
                                if (!TextUtils.isEmpty(webInterface.mStepCallBack)) {
                                    webInterface.onCallbackJs(webInterface.mStepCallBack, String.valueOf(currentSportStep));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };
            }
            mHost.bindService(intent, mStepService, Context.BIND_AUTO_CREATE);
        }
    }

    private void stopStepService() {
        // Unbinds only when a connection exists and steps were enabled, matching the condition
        // under which initStepService bound.
        if (configParams == null) {
            return;
        }
        if (mStepService != null && configParams.getData().getStep_init()) {
            if (mHost != null) {
                mHost.unbindService(mStepService);
            }
        }
    }

    @Override
    public void getHtmlHeight(int height) {

    }

    @Override
    public void openScanQr() {
        // The source is marked as native, then camera permission is checked and requested through
        // PermissionAdapterListener if missing.
        mScanOpenType = 1;
        initPermission();
        if (!checkPermission(Manifest.permission.CAMERA)) {
            applyPermission((Manifest.permission.CAMERA));
        }
    }

    @Override
    public boolean hasInit() {
        // True after the first load that reached 100% without a timeout.
        return hasInit;
    }


    @Override
    public String getPathId() {
        return null;
    }

    @Override
    public void gotoTab(String tabKey) {
    }

    private void callBackJsMethod(String js) {
        // Runs a javascript: string on the current WebView; blank strings and calls after destroy
        // are skipped, and exceptions are swallowed.
        try {
            if (mWebView != null) {
                if (js != null && !TextUtils.isEmpty(js.trim())) {
                    mWebView.loadUrl(js);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void addCalendarEvent() {
        if (mCalendarEvent != null) {
            // Each event is written to the system calendar, and the page callback receives "1"
            // only when the list is not empty; a null or empty list gives no callback.
            List<CalendarEventBean.CalendarEventInnertBean> events = mCalendarEvent.getEvents();
            if (events != null && events.size() > 0) {
                for (int i = 0; i < events.size(); i++) {
                    CalendarReminderUtils.addCalendarEvent(mHost.getApplication(), events.get(i));
                }
                if (!TextUtils.isEmpty(mCalendarEvent.getCallback())) {
                    if (webInterface != null) {
                        webInterface.onCallbackJs(mCalendarEvent.getCallback(), "1");
                    }
                }
            }
        }
    }

    @Override
    public void registerMessage(String messageKey) {
        // Both the local list and the dispatcher are updated. A blank key, or a call before
        // handlerWebCallback exists, is ignored.
        if (messageKey != null && !TextUtils.isEmpty(messageKey.trim())) {
            if (handlerWebCallback != null) {
                if (mRegisterMessages == null) {
                    mRegisterMessages = new ArrayList<>();
                }
                mRegisterMessages.add(messageKey);

                int tag = WebMessageUtils.hashOf(messageKey);
                MessageDispatcher.getInstance().addHandler(tag, handlerWebCallback);
            }
        }
    }

    @Override
    public void sendMessage(String messageKey, String messageData) {
        // Any page that registered the same key receives the message through its handler on the
        // main thread, including this one if it registered it.
        if (messageKey != null && !TextUtils.isEmpty(messageKey.trim())) {
            Message message = new Message();
            int tag = WebMessageUtils.hashOf(messageKey);
            message.what = tag;
            message.obj = messageData;
            MessageDispatcher.getInstance().dispatch(tag, message);
        }
    }

    @Override
    public void unregisterMessage(String messageKey) {
        // Removes one occurrence from the local list; the dispatcher registration stays, and
        // handleMessage ignores the hash unless the key is still in the list.
        if (messageKey != null && !TextUtils.isEmpty(messageKey.trim())) {
            if (handlerWebCallback != null) {
                if (mRegisterMessages != null) {
                    mRegisterMessages.remove(messageKey);
                }
            }
        }
    }

    @Override
    public void enableReloadWhenLogin(boolean isReload) {
        // Only the stored flag changes; the login observers are registered by setContentView only
        // if the flag was already true then.
        configParams.setReloadWhenLogin(isReload);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishAll(String msg) {
        // Any String event on the EventBus arrives here, and only "finishAll" closes the page.
        if ("finishAll".equals(msg)) {
            close();
        }
    }

    @Override
    public void addCalendarEvent(String data) {
        if (!TextUtils.isEmpty(data)) {
            mCalendarEvent = GsonUtil.fromJson(data, CalendarEventBean.class);

            initPermission();
            if (!permissionsUtils.hasPermissions(null, Manifest.permission.WRITE_CALENDAR)) {
                applyPermission(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
            } else {
                addCalendarEvent();
            }
        }
    }

    @Override
    public void enableTaobaoMonitor(boolean flag) {

    }

    @Override
    public void addFeedAdLayout(final String json) {
        if (mWebRoot == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString("type");
            final String callback_click_js = jsonObject.optString("callback_click_js");
            final String callback_show_js = jsonObject.optString("callback_show_js");
            if ("open".equals(type)) {
                if (mClickListener == null) {
                    // The listener is built once, so the click and show callbacks from the first
                    // "open" request keep being used in later requests.
                    mClickListener = new ClickListener() {
                        @Override
                        public void pageShow() {
                            if (webInterface != null) {
                                webInterface.onCallbackJs(callback_show_js);
                            }
                        }

                        @Override
                        public void pageClick() {
                            if (webInterface != null) {
                                webInterface.onCallbackJs(callback_click_js);
                            }
                        }
                    };
                }
                if (mFeedAdLayout == null) {
                    // The ad provider is looked up through ARouter by path and cast to
                    // IAdverService; later calls reuse the layout and only update its JSON.
                    mFeedAdLayout = ((IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation()).createFeedAdLayout(mHost, json);
                } else {
                    mFeedAdLayout.setAdJson(json);
                }
                if (mClickListener != null && mFeedAdLayout != null) {
                    mFeedAdLayout.setClickListener(mClickListener);
                }
                // isHasFeed stops the same layout from being added twice, which would also throw
                // since it already has a parent.
                if (mFeedAdLayout != null && !isHasFeed()) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mWebRoot.addView(mFeedAdLayout, layoutParams);
                }
            } else {
                if (mWebRoot != null && mFeedAdLayout != null && isHasFeed()) {
                    int childCount = mWebRoot.getChildCount();
                    // The loop runs from the last child down, so removing a child does not shift
                    // the indices still to be checked.
                    for (int i = childCount - 1; i >= 0; i--) {
                        View childAt = mWebRoot.getChildAt(i);
                        Object tag = childAt.getTag();
                        if (BaseFeedAdLayout.feedAdLayoutName.equals(tag)) {
                            mWebRoot.removeViewAt(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
