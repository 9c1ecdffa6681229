/*
 * Bridges a page running in the WebView to native app features. Each @JavascriptInterface method
 * takes arguments from page script, usually a JSON string that names a JS callback. It then does
 * native work, such as container UI changes, picking images, ads, payment, sharing or login, and
 * answers by evaluating script through onCallbackJs. The WebView and its WebContainer are held
 * only through weak references, so calls that need the container look it up first and return
 * quietly when it is gone. Bridge calls arrive off the Android main thread, so view work is posted
 * through ThreadUtils.runInUIThread. Some results are not answered at once: the callback name is
 * kept in a public field instead.
 */
package com.ralrotix.web.webinterface;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import app.statistics.AdStatistics;
import app.account2.AccountManager;
import app.core.base.dialog.BaseDialog;
import app.download2.ApkDownloader;
import app.pay.PayCallback;
import app.pay.PayResultBuilder;
import app.pay.PaymentManager;
import app.statistics.TaskStatistics;
import lib.app.base.stats.StatsReporter;
import lib.app.web.JsFormatter;
import lib.app.web.WebContainer;
import core.app.web.WebViewUtils;
import app.util.log.Logger;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.today.step.lib.ISportStepInterface;
import com.ralrotix.base.base.BaseActivity;
import com.ralrotix.base.bean.ShareBean;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.net.NetDataUtil;
import com.ralrotix.base.provider.IAdverService;
import com.ralrotix.base.provider.IMainService;
import com.ralrotix.base.provider.IWebService;
import com.ralrotix.base.utils.ARouterUtils;
import com.ralrotix.base.utils.AppUtils;
import com.ralrotix.base.utils.CalendarReminderUtils;
import app.store.AppContextHolder;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.base.utils.NativeJumpUtil;
import com.ralrotix.base.utils.NotificationStateUtils;
import com.ralrotix.base.utils.PictureSelectorUtils;
import com.ralrotix.base.utils.StatusBarUtil;
import com.ralrotix.base.utils.ThreadUtils;
import app.store.ToastUtil;
import com.ralrotix.base.utils.UmShareUtils;
import app.store.DisplayUtil;
import com.ralrotix.base.utils.WxAuthLoginHelper;
import com.ralrotix.web.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView js 交互类
 */
@Keep
public class WebInterface {

    /**
     * A ready javascript: URL that calls the page's onResume(); it has no data, so
     * onCallbackJs(String) evaluates it unchanged.
     */
    public static final String CALLBACK_JS_ON_RESUME = "javascript:onResume()";
    public static final String CALLBACK_JS_ON_PAUSE = "javascript:onPause()";
    /**
     * 物理返回键拦截
     */
    public static final String CALLBACK_JS_ON_BACKPRESSED = "javascript:onBackPressed()";
    /**
     * 图片转 Base64 的线程池，所有页面共用
     */
    private static final ExecutorService IMAGE_POOL = Executors.newFixedThreadPool(3);
    /**
     * Starts false and is set to true by onDestroy.
     */
    public boolean isDestory;
    /**
     * Only openNewGuestPop reads this; while it is null or empty, that method answers 0.
     */
    private String mHotProJson;
    /**
     * Held strongly, unlike the view and the container, and set to null by onDestroy. instanceof
     * checks on null are false, so branches guarded by "instanceof Activity" are skipped after
     * destroy.
     */
    private Context mContext;
    /**
     * When this is set, getUserStep answers at once with the current step count; otherwise the
     * callback is parked in mStepCallBack.
     */
    public ISportStepInterface mStepInterface;
    /**
     * Callback name saved by getUserStep when there is no step source or when its JSON fails to
     * parse.
     */
    public String mStepCallBack;
    /**
     * Set by openScanQRCode before the container check, so it changes even when no scanner can be
     * opened.
     */
    public String mScanQrBack;
    /**
     * Success and failure callback names saved by sdhGetLocation, only when a container exists.
     */
    public String mGdLocationCallBack;
    public String mGdLocationFailCallBack;
    /**
     * Taken from the "result" key by openLocationInfo; it becomes an empty string when the key is
     * absent.
     */
    public String mLocationCallBack;
    /**
     * Set by sdhSetReferer from the "Referer" key; it is empty when the key is missing.
     */
    public String mJiReferer;
    /**
     * Last share payload from shareComment. It is kept, so openShare can run again, and an empty
     * shareComment call reuses it.
     */
    public ShareBean mShareBean;

    /**
     * Created once, on the first "open" request in openAdLoadDialog, and reused for every later
     * open or close.
     */
    public BaseDialog mAdLoadDialog;
    /**
     * Weak, so the bridge does not keep a closed page's WebView alive; onDestroy also nulls the
     * reference itself.
     */
    public WeakReference<WebView> webViewReference;
    /**
     * onDestroy does not clear this one, so getContainer turns null only after the container is
     * garbage collected.
     */
    public WeakReference<WebContainer> containerReference;

    /**
     * Context is stored strongly; the view and container are wrapped weakly.
     */
    public WebInterface(Context context, WebView webView, WebContainer container) {
        this.mContext = context;
        webViewReference = new WeakReference<>(webView);
        this.containerReference = new WeakReference<>(container);
    }

    /**
     * Null after onDestroy has dropped the reference, or once the view has been collected.
     */
    public WebView getWebView() {
        if (webViewReference != null) {
            return webViewReference.get();
        }
        return null;
    }

    /**
     * Every container-bound bridge method calls this and returns early on null.
     */
    public WebContainer getContainer() {
        if (containerReference != null) {
            return containerReference.get();
        }
        return null;
    }

    /**
     * Drops the WebView reference and the context. Later script callbacks then get a null WebView,
     * and context-guarded methods do nothing.
     */
    public void onDestroy() {
        webViewReference = null;
        mContext = null;
        isDestory = true;
    }

    /**
     * Resolves the web service through its ARouter path. It passes the Activity when mContext is
     * one, otherwise null, and prints any exception from the lookup or the launch.
     */
    private void goAutoWeb(String url) {
        try {
            IWebService webService = (IWebService) ARouter.getInstance().build("/web/provider/WebService").navigation();
            if (mContext != null && mContext instanceof Activity) {
                webService.launchWeb((Activity) mContext, url);
            } else {
                webService.launchWeb(null, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行 js
     *
     * @param js 执行的js
     */
    public void onCallbackJs(String js) {
        // With no data, the script is evaluated exactly as given.
        onCallbackJs(js, null, null);
    }

    public void onCallbackJs(String js, String data) {
        onCallbackJs(js, data, null);
    }

    public void onCallbackJs(String js, ValueCallback<String> callback) {
        onCallbackJs(js, null, callback);
    }


    /**
     * All script replies go through here. The formatting and the WebView lookup both happen inside
     * the posted runnable, so a page destroyed in the meantime yields a null view. Null or empty
     * data means js is evaluated as-is; otherwise JsFormatter.format builds the final script from
     * js and data.
     */
    private void onCallbackJs(String js, String data, ValueCallback<String> callback) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                String result;
                if (data == null || data.isEmpty()) {
                    result = js;
                } else {
                    result = JsFormatter.format(js, data);
                }

                WebViewUtils.callJs(getWebView(), result, callback);
            }
        });
    }

    /**
     * 执行 js
     *
     * @param js 执行的js
     */
    public void onCallbackJs(String js, Object data) {
        // Overload for non-String data such as the Integer 0 from openNewGuestPop. Here any
        // non-null value is formatted, whereas the String overload treats "" as no data.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                String result;
                if (data != null) {
                    result = JsFormatter.format(js, data);
                } else {
                    result = js;
                }
                WebViewUtils.callJs(getWebView(), result, null);
            }
        });
    }


    /**
     * A blank callback keeps the previously stored phoneLoginCallBack instead of clearing it.
     */
    @JavascriptInterface
    public void directlyGotoLogin(final String phoneLoginCallBack, final int type) {
        if (!TextUtils.isEmpty(phoneLoginCallBack)) {
            this.phoneLoginCallBack = phoneLoginCallBack;
        }
        if (mContext instanceof Activity) {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Runs only while mContext is set. In order, it logs out, asks every page to close, opens the
     * login screen, and posts BaseActivity.KEY_CLOSE on the default EventBus.
     */
    @JavascriptInterface
    public void initializedApp() {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    logoutApp();
                    finishAll();
                    ARouterUtils.launchBlackLogin(null, false, mContext);
                    EventBus.getDefault().post(BaseActivity.KEY_CLOSE);
                }
            }
        });
    }

    /**
     * 关闭所有页面
     */
    @JavascriptInterface
    public void finishAll() {
        // Only posts the plain string "finishAll" on the default EventBus; the subscribers decide
        // which pages close.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("finishAll");
            }
        });
    }

    /**
     * 图片转 Base64
     */
    @JavascriptInterface
    public void getImageBase64(final String json, final String callBack) {
        // Conversion runs on the shared three-thread pool, off the bridge thread. The input is
        // {"localId": path}. Success answers {"code":200,"data":[base64]}; bad JSON, any
        // exception, or an empty conversion result answers code 300.
        IMAGE_POOL.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(json);
                    String localId = data.optString("localId");
                    String result = PictureSelectorUtils.file2Base64(localId);
                    if (TextUtils.isEmpty(result)) {
                        // An empty result is pushed into the catch block, so the page receives the
                        // 300 error rather than an empty data array.
                        throw new Exception();
                    }
                    JSONObject root = new JSONObject();
                    JSONArray dataArray = new JSONArray();
                    dataArray.put(result);
                    root.put("code", 200);
                    root.put("data", dataArray);
                    onCallbackJs(callBack, root.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    onCallbackJs(callBack, "{\"code\":300,\"errMsg\":\"解析出错\"}");
                }
            }
        });
    }

    @JavascriptInterface
    public void saveUserInfo(String data) {
    }

    @JavascriptInterface
    public void setActivateLogin(String username) {

    }

    @JavascriptInterface
    public void initNewGuestPop() {

    }

    @JavascriptInterface
    public void spiderWeb(String data) {
    }

    /**
     * 添加日历事件
     */
    @JavascriptInterface
    public void addCalendarEvent(String calendarData) {
        // Called directly on the bridge thread, without posting to the UI thread.
        WebContainer containerView = getContainer();
        if (containerView != null) {
            containerView.addCalendarEvent(calendarData);
        }
    }

    /**
     * 打开系统日历
     */
    @JavascriptInterface
    public void launchCalendar() {
        // Does nothing after onDestroy, because mContext is then null.
        if (mContext != null) {
            CalendarReminderUtils.openCalendarActivity(mContext);
        }
    }

    /**
     * 检测是否安装微信
     */
    @JavascriptInterface
    public void checkWechatIsExist(String callback) {
        // Uses the application context from AppContextHolder, so it still answers after onDestroy.
        // The reply is "1" if package com.tencent.mm is installed, else "0".
        Context context = AppContextHolder.get().getContext();
        String value;
        if (AppUtils.isAppInstall(context, "com.tencent.mm")) {
            value = "1";
        } else {
            value = "0";
        }
        onCallbackJs(callback, value);

    }

    /**
     * 保存webView 图片到本地
     */
    @JavascriptInterface
    public void savePicture(final String data) {
        // The container is fetched before posting, and the runnable holds it strongly until it
        // runs.
        WebContainer containerView = getContainer();
        if (containerView == null) {
            return;
        }
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                containerView.savePicture(data);
            }
        });
    }

    /**
     * @param data 里面 type = 0 清除定位信息   type = 1 获取定位信息
     */
    @JavascriptInterface
    public void webPosition(String data) {
        // optInt defaults to 0, so a missing "type" clears the stored location. For example,
        // {"type":1,"key":"cb"} calls cb with AppUtils.getWebLocation(). Other types are ignored,
        // and malformed JSON is only printed.
        try {
            JSONObject commentObject = new JSONObject(data);
            int type = commentObject.optInt("type");
            if (type == 0) {
                AppUtils.clearWebLocation();
            } else if (type == 1) {
                String lo_lon = AppUtils.getWebLocation();
                String callback_js = commentObject.optString("key");
                onCallbackJs(callback_js, lo_lon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getLocationInfo(String data) {
        // Null or empty input returns without any reply. Otherwise the callback named by "result"
        // always receives "0", with no location lookup.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject commentObject = new JSONObject(data);
            String callback_js = commentObject.optString("result");
            onCallbackJs(callback_js, "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openLocationInfo(String data) {
        // The callback is stored before the container check, so it is replaced even when no notice
        // can be shown.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject commentObject = new JSONObject(data);
            mLocationCallBack = commentObject.optString("result");
            WebContainer containerView = getContainer();
            if (containerView == null) {
                return;
            }
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    containerView.openLocationNotify();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选取图片
     */
    @JavascriptInterface
    public void chooseImage(String data, final String callBack) {
        try {
            JSONObject root = new JSONObject(data);
            final int count = root.optInt("count");
            final int quality = root.optInt("quality");
            if (mContext != null && mContext instanceof Activity) {
                final Activity activity = (Activity) mContext;
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        PictureSelectorUtils.openPicSelector(activity, count, quality, new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onCancel() {
                                onCallbackJs(callBack, "{\"code\":301,\"errMsg\":\"用户取消\"}");
                            }

                            @Override
                            public void onResult(List<LocalMedia> result) {
                                String response = PictureSelectorUtils.setPicToJson(result);
                                onCallbackJs(callBack, response);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void signNotifyStatus(String callback) {
        String value;
        if (AppUtils.isOpenSignNotify()) {
            value = "1";
        } else {
            value = "0";
        }
        onCallbackJs(callback, value);
    }

    @JavascriptInterface
    public void openSignNotify(String data) {
        try {
            JSONObject commentObject = new JSONObject(data);
            final String openType = commentObject.optString("openType");
            if ("1".equals(openType)) {
                StatsReporter.onEvent("task_center_open_sign_in_inform", null, -1.0, null, null);
                AppUtils.setOpenSignNotify(true);
            } else {
                StatsReporter.onEvent("task_center_close_sign_in_inform", null, -1.0, null, null);
                AppUtils.setOpenSignNotify(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查用户是否打开过通知
     */
    @JavascriptInterface
    public void notifyStatus(String callback) {
        // The open-notification event is reported on every check that finds notifications enabled,
        // not only on the first.
        String value;
        if (NotificationStateUtils.isNotificationEnabled()) {
            StatsReporter.onEvent("task_center_open_system_inform", null, -1.0, null, null);
            value = "1";
        } else {
            value = "0";
        }
        onCallbackJs(callback, value);
    }

    @JavascriptInterface
    public void getNotifyItemId(String calllback) {
    }

    @JavascriptInterface
    public void saveNotifyMessageInfo(String info) {

    }

    @JavascriptInterface
    public void sdhGetLocation(String data, String call, String error) {
        WebContainer containerView = getContainer();
        if (containerView == null) {
            return;
        }
        mGdLocationCallBack = call;
        mGdLocationFailCallBack = error;
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                containerView.openGdLocation();
            }
        });
    }

    /**
     * 设置 Referer
     */
    @JavascriptInterface
    public void sdhSetReferer(String data, final String call, final String error) {
        // A missing "Referer" stores an empty string and still runs call with no data. Only
        // unparseable JSON runs the error script.
        try {
            JSONObject commentObject = new JSONObject(data);
            mJiReferer = commentObject.optString("Referer");
            onCallbackJs(call);
        } catch (Exception e) {
            e.printStackTrace();
            onCallbackJs(error);
        }
    }

    /**
     * 读取剪贴板内容，结果以 {"clipboardText": ...} 回调
     */
    @JavascriptInterface
    public void getClipboardText(final String clipboardJson) throws JSONException {
        // The clipboard is read on the UI thread. When clipboard.getText() is null, org.json's put
        // removes the key, so the page receives "{}". Every failure, including bad JSON, is only
        // printed, and no reply is sent.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                try {
                    String callbackJs = new JSONObject(clipboardJson).optString("callbackJs");
                    ClipboardManager clipboard = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    JSONObject result = new JSONObject();
                    result.put("clipboardText", clipboard.getText());
                    onCallbackJs(callbackJs, result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void getStatusBarHeight(final String callBack) {
        // Without an application context, it answers the fixed value 28 at once. Otherwise it
        // measures the status bar on the UI thread and converts the pixel height to dp before
        // replying.
        final Context context = AppContextHolder.get().getContext();
        if (context == null) {
            onCallbackJs(callBack, String.valueOf(28));
            return;
        }
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                int heightPx = StatusBarUtil.getStatusBarHeightFit(context.getResources());
                int heightDp = DisplayUtil.px2dp(heightPx);
                onCallbackJs(callBack, String.valueOf(heightDp));
            }
        });

    }

    /**
     * 页面内容高度，取整数部分传给容器
     */
    @JavascriptInterface
    public void getContentWidth(final String value) {
        // The regex "[.]" splits on a literal dot, so "812.75" becomes 812 before getHtmlHeight is
        // called. Null, empty or non-numeric input throws inside the runnable, where the exception
        // is caught and printed.
        WebContainer containerView = getContainer();
        if (containerView == null) {
            return;
        }
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    containerView.getHtmlHeight(Integer.valueOf(value.split("[.]")[0]));
                    Logger.print("webHeight", value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 页面加载完成，结束刷新
     */
    @JavascriptInterface
    public void loadFinish() {
        // Ends the container's pull-to-refresh state once the page says loading is done.
        WebContainer containerView = getContainer();
        if (containerView == null) {
            return;
        }
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                containerView.onRefreshComplete();
            }
        });
    }

    /**
     * 关闭当前webView 窗口
     */
    @JavascriptInterface
    public void finishSelf() {
        // Closes the hosting container on the UI thread; if the container is already gone, nothing
        // happens.
        WebContainer containerView = getContainer();
        if (containerView == null) {
            return;
        }
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                containerView.close();
            }
        });
    }

    @JavascriptInterface
    public void reloadAll() throws JSONException {
        // Unlike most methods here, it looks up the container inside the posted runnable, so the
        // check reflects the moment the reload actually runs.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                WebContainer containerView = getContainer();
                if (containerView != null) {
                    containerView.reload();
                }
            }
        });
    }

    @JavascriptInterface
    public void enableOnResumeOnPause(boolean enable) {
        // Called on the bridge thread directly, with no hop to the UI thread.
        WebContainer containerView = getContainer();
        if (containerView == null) {
            return;
        }
        containerView.enableOnResumeOnPause(enable);
    }

    /**
     * android获取微信登陆的用户唯一标识
     * 未登录时跳转微信授权
     */
    @JavascriptInterface
    public void wechatAuthorize(String json) {
        // Both callback names are stored even when the user is already logged in. In that case
        // nothing else happens here.
        try {
            JSONObject data = new JSONObject(json);
            wxAuthSuccCallBack = data.optString("success_callback_js");//成功回掉
            wxAuthFailCallBack = data.optString("fail_callback_js");//失败回掉
            if (!AccountManager.getInstance().isLoggedIn()) {
                new WxAuthLoginHelper().gotoWeiXin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback names from wechatAuthorize and directlyGotoLogin, kept public for whoever delivers
     * those results.
     */
    public String wxAuthSuccCallBack;
    public String wxAuthFailCallBack;
    public String phoneLoginCallBack;

    /**
     * 跳转到登陆页面
     */
    @JavascriptInterface
    public void gotoLogin(String callback) {
        // Same as directlyGotoLogin with type 0.
        directlyGotoLogin(callback, 0);
    }


    @JavascriptInterface
    public void getUserStep(final String args) {
        if (TextUtils.isEmpty(args)) {
            return;
        }
        String callback_js = null;
        try {
            JSONObject commentObject = new JSONObject(args);
            callback_js = commentObject.optString("callback_js");
            if (mStepInterface != null) {
                int step = mStepInterface.getCurrentTimeSportStep();
                String value = String.valueOf(step);
                Logger.print("step", "获取步数：" + value);
                onCallbackJs(callback_js, value);
            } else {
                mStepCallBack = callback_js;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mStepCallBack = callback_js;
        }
    }

    /**
     * 小程序跳转
     */
    @JavascriptInterface
    public void launchMiniProgram(String data) {
        // The install check on com.tencent.mm runs before the null check, so a missing app
        // produces a toast even for null data. The keys are sourceId, path and miniType, where
        // miniType defaults to 0.
        if (!AppUtils.isAppInstall(AppContextHolder.get().getContext(), "com.tencent.mm")) {
            ToastUtil.showSingleToast(AppContextHolder.get().getContext(), "你未安装微信！");
            return;
        }
        if (data == null) {
            return;
        }
        try {
            JSONObject commentObject = new JSONObject(data);
            String userName = commentObject.optString("sourceId");
            String path = commentObject.optString("path");
            int miniType = commentObject.optInt("miniType");
            WebViewUtils.openMiniProgram(mContext, userName, path, miniType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void interceptBackPress(boolean isIntercept) {
        WebContainer containerView = getContainer();
        if (containerView != null) {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    containerView.enableOnBackPressed(isIntercept);
                }
            });
        }
    }

    /**
     * 积豆提示toast
     */
    @JavascriptInterface
    public void openJinDouToast(String data) {
        ((IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation()).removeAd(data);
    }

    /**
     * 添加信息流广告布局
     */
    @JavascriptInterface
    public void openAdDialog(final String data) {
        // Empty data or a missing container returns without any effect. Otherwise the raw JSON
        // string is handed to the container unchanged.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        WebContainer containerView = getContainer();
        if (containerView == null) {
            return;
        }
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                containerView.addFeedAdLayout(data);
            }
        });
    }

    /**
     * 播放广告视频，结果以 "1"/"0" 回调
     */
    @JavascriptInterface
    public void openAdVideo(final String data) {
        // The input is {"callback_js": name, "taskExtra": {"loading_content": text}}, and loading
        // text defaults to "". The ad result answers "1" on success or "0" on failure. If
        // "taskExtra" exists but is not an object, optJSONObject gives null, and the resulting
        // exception is caught, so no reply is sent.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            final JSONObject commentObject = new JSONObject(data);
            final String callbackJs = commentObject.optString("callback_js");
            String loadingContent = "";
            if (commentObject.has("taskExtra")) {
                JSONObject taskExtra = commentObject.optJSONObject("taskExtra");
                loadingContent = taskExtra.optString("loading_content");
            }
            final String finalLoading_content = loadingContent;
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mContext instanceof Activity) {
                        IAdverService adverService = (IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation();
                        // The whole original JSON string is forwarded to the ad service; only
                        // loading_content is extracted here.
                        adverService.requestAdData((Activity) mContext, data, finalLoading_content, new LoadDataCallback() {
                            @Override
                            public void onLoadingFailed(String msg) {
                                onCallbackJs(callbackJs, "0");
                            }

                            @Override
                            public void onLoadingSuccess(Object data) {
                                onCallbackJs(callbackJs, "1");
                            }
                        });
                    }
                    // 从 UI 线程队列移除自身
                    ThreadUtils.removeFromUIThread(this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void eventTrack(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        parseEvent(data);
    }

    /**
     * Synchronized on this bridge, so concurrent calls apply setEntrance and uploadLog as one
     * pair. "entrance" is applied only when present, so an earlier value stays. The whole
     * trackData object is uploaded as a string.
     */
    private synchronized void parseEvent(String data) {
        try {
            JSONObject root = new JSONObject(data);
            JSONObject trackData = root.optJSONObject("trackData");
            if (trackData == null) {
                return;
            }
            trackData.optString("log_type");
            trackData.optString("page");
            trackData.optString("ck_module");
            trackData.optInt("position");
            trackData.optString("functionid");
            if (root.has("entrance")) {
                int entrance = root.optInt("entrance");
                TaskStatistics.getInstance().setEntrance(entrance);
            }
            TaskStatistics.getInstance().uploadLog(trackData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //上报日志
    @JavascriptInterface
    public void submitLog(String logType, String page, String ck_module, String parameter) {
        // An empty parameter reports with null extra data. A malformed parameter is only printed,
        // and nothing is reported.
        Logger.trace("submitLog", " logType: " + logType + " page: " + page + " ck_module: " + ck_module + " parameter:" + parameter);
        IAdverService adverService = (IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation();
        if (TextUtils.isEmpty(parameter)) {
            adverService.reportAdEvent(logType, page, ck_module, null);
        } else {
            try {
                JSONObject trackData = new JSONObject(parameter);
                adverService.reportAdEvent(logType, page, ck_module, trackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void launchTask(String json) {
        // Only opens when the context is an Activity; the JSON string is passed through unparsed.
        if (mContext instanceof Activity) {
            IAdverService adverService = (IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation();
            adverService.openAdPage((Activity) mContext, json);
        }
    }

    /**
     * 在后台启动应用进行下载
     */
    @JavascriptInterface
    public void downloadFile(final String fileName, final String url) {
        // A missing context, or a url that is null or blank after trim, returns before any
        // download starts. fileName is used both for the download and as the notification text.
        if (mContext == null) {
            return;
        }
        if ((url == null || TextUtils.isEmpty(url.trim()))) {
            return;
        }
        ApkDownloader.getInstance(mContext).downloadInBackground(fileName, url, null, false);
        AppUtils.showAppNotify(R.drawable.ic_no_net_tip, mContext, fileName, fileName + "开始下载");
        // If already on the main thread, the toast is shown directly; otherwise it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtil.showSysToast("应用安装包已经开始下载，您可以在通知栏点击暂停");
        } else {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showSysToast("应用安装包已经开始下载，您可以在通知栏点击暂停");
                }
            });
        }

    }

    /**
     * 开关下拉刷新
     */
    @JavascriptInterface
    public void enablePullToRefresh(final boolean toggle) {
        // Turns the container's pull-to-refresh on or off on the UI thread.
        WebContainer containerView = getContainer();
        if (containerView == null) {
            return;
        }
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                containerView.enablePullToRefresh(toggle);
            }
        });
    }

    @JavascriptInterface
    public void launch(final String jsonObject) {
        AppUtils.isPolicyAgreed();
        // The try only covers posting the runnable. Exceptions thrown later inside run are not
        // caught here.
        if (jsonObject == null) {
            return;
        }
        try {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // The raw JSON string is passed to the main service together with mContext,
                    // which is null after onDestroy.
                    IMainService mainService = (IMainService) ARouter.getInstance().build("/main/provider/MainService").navigation();
                    mainService.startActivityByName(mContext, jsonObject);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void launchComment(String content) {
        // Needs an AppCompatActivity for its fragment manager; with any other context, the comment
        // dialog is not shown.
        IMainService mainService = (IMainService) ARouter.getInstance().build("/main/provider/MainService").navigation();
        if (mContext instanceof AppCompatActivity) {
            mainService.showDialogFragment(((AppCompatActivity) mContext).getSupportFragmentManager(), content);
        }
    }

    @JavascriptInterface
    public void launchApp(String packageName) {
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Context context = AppContextHolder.get().getContext();
                if (AppUtils.isAppInstall(context, "com.tencent.mm")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
                    if (!(mContext instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }
            }
        }, false);

    }

    @JavascriptInterface
    public void gotoHomePage(String action) {
        // Hands the action string straight to NativeJumpUtil.
        NativeJumpUtil.jumpHomePage(action);
    }

    @JavascriptInterface
    public void directlyAssociateTBSecondAuth() {
    }

    @JavascriptInterface
    public void getRedPacketOrder(String callBack) {
        // Sends the stored red-packet order string as data; a null or empty value makes the
        // callback run as plain script.
        onCallbackJs(callBack, AppUtils.getRedBagOrder());
    }

    /**
     * Same JSON that getPheadJsonString sends, but returned to native callers instead of to the
     * page.
     */
    public String getPhead() {
        return GsonUtil.toJson(NetDataUtil.getPheadGson(mContext));
    }

    @JavascriptInterface
    public void getPheadJsonString(String callBack) {
        // Serialises the header object from NetDataUtil with Gson, logs it, and sends it to the
        // page callback.
        String phead = GsonUtil.toJson(NetDataUtil.getPheadGson(mContext));
        Logger.i("phead", " getPheadJsonString: " + phead);
        onCallbackJs(callBack, phead);
    }

    /**
     * 注册消息
     *
     * @param registName 注册名称
     */
    @JavascriptInterface
    public void registerMessage(String registName) {
        // Null or empty names are ignored.
        if (registName == null || registName.isEmpty()) {
            return;
        }
        WebContainer containerView = getContainer();
        if (containerView != null) {
            containerView.registerMessage(registName);
        }
    }

    /**
     * 发送消息
     *
     * @param data 消息体
     * @param toReceiver 接收方注册名称
     */
    @JavascriptInterface
    public void sendMessage(String data, String toReceiver) {
        // The container takes the receiver first and the body second, the reverse of this method's
        // order.
        if (data == null || TextUtils.isEmpty(data)) {
            return;
        }
        WebContainer containerView = getContainer();
        if (containerView != null) {
            containerView.sendMessage(toReceiver, data);
        }
    }

    @JavascriptInterface
    public void unregisterMessage(String registName) {
        // Null or empty names are ignored, as in registerMessage.
        if (registName == null || registName.isEmpty()) {
            return;
        }
        WebContainer containerView = getContainer();
        if (containerView != null) {
            containerView.unregisterMessage(registName);
        }
    }

    @JavascriptInterface
    public void setActionButtons(String data) throws JSONException {
        // The container lookup and the call both happen inside the UI runnable, so a container
        // collected before it runs is skipped.
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                WebContainer containerView = getContainer();
                if (containerView != null) {
                    containerView.setActionButtons(data);
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void setToolbarStyle(final String args) {
        // A missing themeType becomes 0 and a missing backColor becomes "". Parsing happens on the
        // bridge thread, and only the view change is posted.
        final WebContainer containerView = getContainer();
        if (containerView != null) {
            try {
                JSONObject data = new JSONObject(args);
                final int themeType = data.optInt("themeType");
                final String backColor = data.optString("backColor");
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        containerView.setBackGround(themeType, backColor);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @JavascriptInterface
    public void setTitleStyle(String params) {
        // String fields default to "" and gradient defaults to false. A JSONException skips the
        // update.
        WebContainer containerView = getContainer();
        if (containerView != null) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                final String startColor = jsonObject.optString("startColor");
                final String endColor = jsonObject.optString("endColor");
                final String text = jsonObject.optString("text");
                final String gravity = jsonObject.optString("gravity");
                final boolean gradient = jsonObject.optBoolean("gradient");
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        containerView.setTitleStyle(startColor, endColor, text, gravity, gradient);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享APP
     */
    @JavascriptInterface
    public void shareComment(String shareJson) {
        // When logged out, it only starts authorization and leaves mShareBean untouched. When
        // logged in, empty JSON reuses the previous bean.
        if (!AccountManager.getInstance().isLoggedIn()) {
            new WxAuthLoginHelper().gotoWeiXin();
        } else {
            if (!TextUtils.isEmpty(shareJson)) {
                mShareBean = GsonUtil.fromJson(shareJson, ShareBean.class);
            }
            openShare();
        }
    }

    public void openShare() {
        // shareStyle "1" treats imgUrl as Base64 image bytes, and "2" uses shareUMMin. Any other
        // value, including null, uses the normal share. Every branch needs an Activity context.
        if (mShareBean == null) {
            return;
        }
        if ("1".equals(mShareBean.getShareStyle())) {
            if (mContext instanceof Activity) {
                byte[] bytes = Base64.decode(mShareBean.getImgUrl(), Base64.DEFAULT);
                UmShareUtils.sharePic((Activity) mContext, bytes, mShareBean.getPlatform());
            }
        } else if ("2".equals(mShareBean.getShareStyle())) {
            if (mContext instanceof Activity) {
                UmShareUtils.shareUMMin((Activity) mContext, mShareBean);
            }
        } else {
            if (mContext instanceof Activity) {
                UmShareUtils.shareNormal((Activity) mContext, mShareBean);
            }
        }
    }

    @JavascriptInterface
    public void rateApp() {
        rateApp(null);
    }

    @JavascriptInterface
    public void rateApp(String packegName) {
    }

    @JavascriptInterface
    public void addGoldCoin(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject commentObject = new JSONObject(data);
            String value = commentObject.optString("value");
            int current_task_id = commentObject.optInt("current_task_id");
            String success_callback_js = commentObject.optString("success_callback_js");
            String fail_callback_js = commentObject.optString("fail_callback_js");
            IAdverService adverService = (IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation();
            adverService.loadAdList(current_task_id, value, new LoadDataCallback() {
                @Override
                public void onLoadingSuccess(Object data) {
                    onCallbackJs(success_callback_js, (String) data);
                }

                @Override
                public void onLoadingFailed(String msg) {
                    onCallbackJs(fail_callback_js);
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean mInterceptBackPress;

    /**
     * 打开热推弹窗
     */
    @JavascriptInterface
    public void openNewGuestPop(String callback) {
        // Answers through the Object overload with Integer 0 whenever no hot-push JSON is stored.
        if (TextUtils.isEmpty(mHotProJson)) {
            onCallbackJs(callback, 0);
            return;
        }
        if (mContext != null) {
            if (mContext instanceof Activity) {

            }
        }
    }

    @JavascriptInterface
    public void getAdCount(String callback) {
        try {
            JSONObject data = new JSONObject();
            AdStatistics.getInstance().addCommonFields(data);
            int count = data.optInt("history_show_ad_reward_video") + data.optInt("history_show_ad_full_screen_video");
            onCallbackJs(callback, String.valueOf(count));
            Logger.i("getAdCount", " getAdCount: " + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addRightButton(String data) {
        WebContainer containerView = getContainer();
        if (containerView == null) {
            return;
        }
        try {
            JSONObject commentObject = new JSONObject(data);
            final String style = commentObject.optString("style");
            final String src = commentObject.optString("src");
            final String srcEnd = commentObject.optString("srcEnd");
            final String callback = commentObject.optString("callback");
            final String color = commentObject.optString("color");
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    containerView.addRightButton(style, src, srcEnd, color, new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            onCallbackJs(callback);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开通知设置
     */
    @JavascriptInterface
    public void openNotify() {
        // Passes mContext without a null check.
        NotificationStateUtils.openDetailSettingIntent(mContext);
    }


    /**
     * 打开扫描相机界面
     */
    @JavascriptInterface
    public void openScanQRCode(String callback) {
        // The callback is saved first, even when the container is gone and no scanner opens.
        this.mScanQrBack = callback;
        WebContainer containerView = getContainer();
        if (containerView == null) {
            return;
        }
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                containerView.openScanQr();
            }
        });
    }

    /**
     * 跳转第三方应用
     */
    @JavascriptInterface
    public void launchThirdApp(String data) {
        // androidPath is a package name. Its launch intent comes from the package manager, so an
        // app without a launcher activity gives null, and the page-supplied tip is shown (or the
        // default tip). setFlags replaces any flags the intent had, and a null mContext throws
        // into the catch.
        try {
            JSONObject commentObject = new JSONObject(data);
            String androidPath = commentObject.optString("androidPath");
            String tip = commentObject.optString("tip");
            if (TextUtils.isEmpty(tip)) {
                tip = "未找到安装应用";
            }
            if (TextUtils.isEmpty(androidPath)) {
                ToastUtil.showSingleToast(mContext.getApplicationContext(), "网络不好，稍后重试！");
                return;
            }
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(androidPath);
            if (intent == null) {
                ToastUtil.showSingleToast(mContext.getApplicationContext(), tip);
            } else {
                if (!(mContext instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登陆操作
     */
    @JavascriptInterface
    public void logoutApp() {
        // Delegates logout to the main service; initializedApp also calls this before returning to
        // login.
        ARouterUtils.newIMainService().logout();
    }

    /**
     * 原生支付，"9000" 为成功
     */
    @JavascriptInterface
    public void nativePay(final String jsonStr) {
        // Runs only with an Activity context and non-empty JSON. Inside run, "this" is the
        // anonymous Runnable, so the lock is per call.
        if (mContext != null && mContext instanceof Activity && !TextUtils.isEmpty(jsonStr)) {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        try {
                            JSONObject payObject = new JSONObject(jsonStr);
                            String platform = payObject.optString("platform");
                            String orderInfo = payObject.optString("orderInfo");
                            final String successJs = payObject.optString("success");
                            final String failureJs = payObject.optString("failure");
                            PaymentManager.pay((Activity) mContext, platform, orderInfo, new PayCallback() {
                                @Override
                                public void onBackResult(String code, String msg) {
                                    // Exactly "9000" runs the success script with no data. Every
                                    // other code sends PayResultBuilder's result to the failure
                                    // script.
                                    if ("9000".equals(code)) {
                                        onCallbackJs(successJs);
                                    } else {
                                        String result = PayResultBuilder.buildResult(code, msg);
                                        onCallbackJs(failureJs, result);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    @JavascriptInterface
    public void openAdLoadDialog(String data) {
        try {
            JSONObject commentObject = new JSONObject(data);
            final String type = commentObject.optString("type");
            final String title = commentObject.optString("title");
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    Dialog adLoadDialog = null;
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        if ("open".equals(type)) {
                            Bundle extraData = new Bundle();
                            extraData.putString("ExtraData", title);
                            if (mAdLoadDialog == null) {
                                mAdLoadDialog = ARouterUtils.newAdverService().getAdController(activity);
                            }
                            adLoadDialog = mAdLoadDialog;
                            if (adLoadDialog != null && !adLoadDialog.isShowing()) {
                                adLoadDialog.show();
                            }
                            if (mAdLoadDialog != null) {
                                mAdLoadDialog.updateData(extraData);
                            }
                        } else {
                            adLoadDialog = mAdLoadDialog;
                            if (adLoadDialog != null && adLoadDialog.isShowing()) {
                                adLoadDialog.dismiss();
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动导航
     */
    @JavascriptInterface
    public void sdhLaunchNav(String json, String sdjCallBack, String call) {
        try {
            JSONObject commentObject = new JSONObject(json);
            commentObject.optDouble("toLng");
            commentObject.optDouble("toLat");
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
