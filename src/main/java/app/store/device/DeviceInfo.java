/*
 * Reads device facts from the Android APIs for the server: identifiers, app version, language and
 * density, network kind, and whether the code runs in the main process or on an emulator. The
 * identifier and network readers catch failures and answer "" or "none" instead of throwing. Many
 * methods are second names that forward to one reader; for example, getDeviceId and getAndroidId
 * both end in getPhoneId.
 */
package app.store.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ralrotix.base.utils.AppUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device as the server's "phead" describes it, read from the Android APIs. Identifiers the
 * system withholds (no permission, newer Android) come back as "".
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    // ---- identifiers ----

    /** Settings.Secure.ANDROID_ID. */
    public static String getPhoneId(Context context) {
        // A null id and a failing content resolver both give "".
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return id == null ? "" : id;
    }

    public static String getAndroidId(Context context) {
        return getPhoneId(context);
    }

    /** The id the app and its statistics know this device by: the Android id. */
    public static String getDeviceId(Context context) {
        // Forwards to getPhoneId, so the device id and the Android id are always equal.
        return getPhoneId(context);
    }

    public static String getDeviceIdentifier(Context context) {
        return getDeviceId(context);
    }

    /**
     * Shared gate of the IMEI and IMSI readers: without READ_PHONE_STATE both return "" without
     * touching TelephonyManager.
     */
    private static boolean canReadPhoneState(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The IMEI, when READ_PHONE_STATE is granted and the system still hands it out. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (!canReadPhoneState(context)) return "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException, which newer Android throws to apps that may not read this id,
            // lands in the catch and gives "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        return getImei(context);
    }

    /** The subscriber id (IMSI) under the same conditions as the IMEI. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        if (!canReadPhoneState(context)) return "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCnUser(Context context) {
        return getImsi(context);
    }

    /** The Wi-Fi interface's hardware address, "aa:bb:..", or "" when the system hides it. */
    public static String getMac(Context context) {
        try {
            // Only the interface named wlan0 counts. When it reports no address, the method
            // returns "" without looking at any other interface.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // With a byte argument, %02x prints the unsigned value in two digits, so the
                    // byte -1 becomes "ff" and 10 becomes "0a".
                    sb.append(String.format(Locale.US, "%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        return getMac(context);
    }

    /** The first IPv4 address of an interface that is up and not loopback, or "". */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped. The first IPv4 address of the
                // first remaining interface wins, so the answer depends on the order the system
                // lists interfaces in.
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    // ---- the app's version on this device ----

    public static int getVersionCode(Context context) {
        // The version code of this app's own package, looked up by its package name.
        return AppUtils.getVersionCode(context, context.getPackageName());
    }

    public static int buildVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return AppUtils.getAppVersion(context);
    }

    public static String buildVersion(Context context) {
        return getVersionName(context);
    }

    // ---- system ----

    public static String getLanguage(Context context) {
        // Ignores the context and gives the language of the JVM's default locale, for example "zh"
        // or "en".
        return Locale.getDefault().getLanguage();
    }

    public static String language(Context context) {
        return getLanguage(context);
    }

    /** The screen's density in dots per inch. */
    public static int getDpi(Context context) {
        // densityDpi, for example 480 on an xxhdpi screen.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getDisplay(Context context) {
        return getDpi(context);
    }

    public static String getSystemUa() {
        // http.agent holds the system's default user agent; "" when it is unset.
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    // ---- network ----

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any failure, including a missing connectivity service, means "no network" to both
            // callers.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkOK(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" (generation unknown), or "none" without a network. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network, or one that is not connected, gives "none" before the type is looked
        // at.
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        // Every type other than Wi-Fi and mobile, for example Ethernet, is reported as "mobile".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "mobile";
        // The mobile subtype picks the generation; any subtype not listed gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    public static String buildNetworkState(Context context) {
        return getNetworkType(context);
    }

    // ---- process and emulator ----

    /** True in the process named after the package (or when the name cannot be found out). */
    public static boolean isAppMainProcess(Context context) {
        String name = null;
        // Application.getProcessName exists from Android P on. On older versions, or when it
        // answers empty, the running processes are searched for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == Process.myPid()) name = info.processName;
                }
            }
        }
        // An unknown name counts as the main process, so code gated on this still runs when the
        // name cannot be found, for example when the process list is null.
        return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
    }

    /** Build properties that emulators (and Robolectric) report. */
    public static boolean isEmulator(Context context) {
        // String.valueOf turns a null Build field into "null", so none of the checks below can
        // fail on null. Any single match makes the answer true.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("robolectric") || model.contains("google_sdk")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || String.valueOf(Build.HARDWARE).contains("goldfish")
                || String.valueOf(Build.HARDWARE).contains("ranchu");
    }
}
