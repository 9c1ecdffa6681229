/*
 * Static helpers that turn action JSON strings and route paths into ARouter navigations. Action
 * strings are parsed with GsonUtil into an Action whose launch field gives the route, and the raw
 * string is forwarded as the "action" extra. Other helpers build fixed routes for home tabs,
 * search, search results and login, and fetch the ad and main providers by route.
 */
package com.ralrotix.base.utils;

import app.store.AppContextHolder;
import app.store.ToastUtil;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralrotix.base.bean.Action;
import com.ralrotix.base.provider.IAdverService;
import com.ralrotix.base.provider.IMainService;

import org.json.JSONObject;

public class ARouterUtils {
    public static void launchHomeTab(String tabName) {
        ARouter.getInstance().build(Uri.parse("/main/MainActivity")).withString("tabName", tabName).navigation();
    }

    /**
     * Passing -1 for both animations means no custom transition is applied.
     */
    public static void launchAction(String action) {
        launchAction(action, -1, -1);
    }

    /**
     * A null parse result returns silently, while any exception during parsing or navigation is
     * printed and the user sees a fixed toast instead.
     */
    public static void launchAction(String action, int enterAnim, int exitAnim) {
        try {
            Action mAction = GsonUtil.fromJson(action, Action.class);
            if (mAction == null) {
                return;
            }
            ARouter.getInstance().build(Uri.parse(mAction.getLaunch()))
                    .withString("action", action)
                    .withTransition(enterAnim, exitAnim)
                    .navigation();
        } catch (Exception e) {
            e.printStackTrace();
            toastNoFun();
        }
    }

    public static void launchSearch(String action) {
        Action mAction = GsonUtil.fromJson(action, Action.class);
        if (mAction == null) {
            return;
        }
        String extraData = null;
        String apiId = null;
        String environment = null;
        String traceInfo = null;
        // Extraction failures are only logged; whatever fields are still null or already set are
        // sent and navigation goes ahead.
        try {
            if (mAction.getLaunchParams() != null) {
                environment = mAction.getLaunchParams().getEnvironment();
                Object dataOBJ = mAction.getLaunchParams().getData();
                if (dataOBJ != null) {
                    // data is an untyped Object, so it is re-serialised with Gson and read as a
                    // JSONObject; optString returns an empty string for a missing key.
                    String data = GsonUtil.toJson(dataOBJ);
                    JSONObject dataJSONObject = new JSONObject(data);
                    extraData = dataJSONObject.optString("keyword");
                    apiId = dataJSONObject.optString("api_id");
                    traceInfo = dataJSONObject.optString("trace_info");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Auto-skip is on only for a non-empty keyword, e.g. data {"keyword":"shoes"} yields
        // ExtraData "shoes", apiId "" and autoSkip true.
        boolean autoSkip = !TextUtils.isEmpty(extraData);
        ARouter.getInstance().build("/search/SearchActivity").withString("ExtraData", extraData)
                .withString("apiId", apiId)
                .withString("environment", environment)
                .withString("traceInfo", traceInfo)
                .withBoolean("autoSkip", autoSkip)
                .withString("action", action).navigation();
    }

    /**
     * trackId travels under the "environment" key, goodsSource as "source" and tapMode as
     * "searchSource".
     */
    public static void launchSearchResult(String action, String key, String apiId, String trackId, int goodsSource, int tapMode) {
        ARouter.getInstance().build("/mall/SearchResultPage").withString("key", key).withString("apiId", apiId)
                .withString("environment", trackId).withInt("source", goodsSource).withInt("searchSource", tapMode).withString("action", action).navigation();
    }

    public static void launchWebActivity(String url) {
        NativeJumpUtil.jumpCommweb(url);
    }

    /**
     * Takes a full URI string; failures are caught and shown as a toast with the action and
     * message only in debug mode.
     */
    public static void navigation(String action, Context context) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        try {
            ARouter.getInstance().build(Uri.parse(action)).navigation();
        } catch (Exception e) {
            e.printStackTrace();
            if (TestUtil.isDebugMode()) {
                ToastUtil.showSingleToast(context, action + ":" + e.getMessage());
            }
        }
    }

    /**
     * Unlike navigation, this builds from a plain path and has no try/catch, so errors reach the
     * caller; empty input is ignored.
     */
    public static void navigationPath(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        ARouter.getInstance().build(action).navigation();
    }

    public static void toastNoFun() {
        ToastUtil.showSingleToast(AppContextHolder.get().getContext(), "功能暂不支持，敬请期待！");
    }

    /**
     * Looks the provider up by its route and casts it, so a route bound to another type fails with
     * ClassCastException.
     */
    public static IAdverService newAdverService() {
        return (IAdverService) ARouter.getInstance().build("/advertise/provider/AdvertiseTaskService").navigation();
    }

    public static IMainService newIMainService() {
        return (IMainService) ARouter.getInstance().build("/main/provider/MainService").navigation();
    }

    public interface OnSkipProductListener {
        void onSkipProduct(String str);
    }

    /**
     * Defaults isJiGuangOpen to false.
     */
    public static void launchBlackLogin(String oldPhone,Context context) {
        launchBlackLogin(oldPhone,false,context);
    }

    /**
     * oldPhone is added only when non-empty, isJiGuangOpen always; ARouter navigates starting from
     * the given context.
     */
    public static void launchBlackLogin(String oldPhone,boolean isJiGuangOpen,Context context) {
        if (!TextUtils.isEmpty(oldPhone)) {
            ARouter.getInstance()
                    .build("/account/WXLoginActivity")
                    .withString("oldPhone",oldPhone)
                    .withBoolean("isJiGuangOpen",isJiGuangOpen)
                    .navigation(context);
        }else{
            ARouter.getInstance()
                    .build("/account/WXLoginActivity")
                    .withBoolean("isJiGuangOpen",isJiGuangOpen)
                    .navigation(context);
        }
    }
}
