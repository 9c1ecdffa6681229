package com.ralrotix.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.store.AppContextHolder;
import app.store.AppPrefs;
import com.ralrotix.base.consts.IPreferencesConsts;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * This app and other installed apps: versions, install checks, launching and installing, and the
 * app-wide flags the shell and the web pages keep (policy agreed, sign-in reminder, location handed
 * to pages, red-packet order). The ad module's AppInfo is this class.
 */
public final class AppUtils {

    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private static final String KEY_POLICY_AGREED = "policy_agreed";
    private static final String KEY_SIGN_NOTIFY = "open_sign_notify";
    private static final String KEY_WEB_LOCATION = "web_location";
    private static final String KEY_RED_BAG_ORDER = "red_bag_order";
    private static final String NOTIFY_CHANNEL = "app_notify";

    private AppUtils() {
    }

    private static Context app() {
        return AppContextHolder.getInstance().getContext();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences(IPreferencesConsts.APP_COMMON_FILE, Context.MODE_PRIVATE);
    }

    // ---- versions and names ----

    /** Version code of an installed package, -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /** This app's version name, "" when unknown. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    // ---- other apps ----

    public static boolean isAppInstall(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isAppInstall(context, packageName);
    }

    public static boolean hasInstallTaoBao(Context context) {
        return isAppInstall(context, TAOBAO_PACKAGE);
    }

    public static boolean hasInstallAliPay(Context context) {
        return isAppInstall(context, ALIPAY_PACKAGE);
    }

    /** Opens the url in Taobao when it is installed; without Taobao nothing opens. */
    public static void openTaobaoUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || !isAppInstall(context, TAOBAO_PACKAGE)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(TAOBAO_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Starts an installed app's launcher screen; false when it has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Hands a downloaded APK to the system installer through the app's file provider. */
    public static void installApk(File apk, Context context) {
        if (apk == null || !apk.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A plain notification with the app's icon resource, title and text. */
    public static void showAppNotify(int iconRes, Context context, String title, String text) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(NOTIFY_CHANNEL, getAppName(context), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFY_CHANNEL)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        nm.notify(String.valueOf(title).hashCode(), builder.build());
    }

    // ---- identifiers ----

    /** {"oaid": ...} from the OAID the ad SDK start stored, or "" before it arrived. */
    public static String getOaIdPhone() {
        String oaid = AppPrefs.getOaid();
        if (TextUtils.isEmpty(oaid)) return "";
        try {
            return new JSONObject().put("oaid", oaid).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    // ---- app-wide flags ----

    public static void savePolicyAgreed() {
        prefs().edit().putBoolean(KEY_POLICY_AGREED, true).apply();
    }

    public static boolean isPolicyAgreed() {
        return prefs().getBoolean(KEY_POLICY_AGREED, false);
    }

    public static boolean isOpenSignNotify() {
        return prefs().getBoolean(KEY_SIGN_NOTIFY, false);
    }

    public static void setOpenSignNotify(boolean open) {
        prefs().edit().putBoolean(KEY_SIGN_NOTIFY, open).apply();
    }

    /** The red-packet order a page stored for the app, "" when there is none. */
    public static String getRedBagOrder() {
        return prefs().getString(KEY_RED_BAG_ORDER, "");
    }

    /**
     * "longitude,latitude" for web pages: the one kept since the last clear, else the system's last
     * known location (when a location permission is granted), else "".
     */
    @SuppressLint("MissingPermission")
    public static String getWebLocation() {
        String kept = prefs().getString(KEY_WEB_LOCATION, "");
        if (!TextUtils.isEmpty(kept)) return kept;
        Context context = app();
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) return "";
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return "";
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        if (best == null) return "";
        String location = best.getLongitude() + "," + best.getLatitude();
        prefs().edit().putString(KEY_WEB_LOCATION, location).apply();
        return location;
    }

    public static void clearWebLocation() {
        prefs().edit().remove(KEY_WEB_LOCATION).apply();
    }
}
