/*
 * Collects the device, app and account fields that CustomBody sends as the phead object in every
 * request body. Values come from DeviceInfo, AppPrefs, the account preferences and Android build
 * constants, while many keys are sent with fixed empty strings or -1. With a null context the
 * method returns an empty object, so phead is still present but carries no fields.
 */
package com.ralrotix.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.store.AppPrefs;

import com.google.gson.JsonObject;
import com.ralrotix.base.consts.IPreferencesConsts;
import com.ralrotix.base.utils.AppUtils;
import app.store.device.DeviceInfo;
import com.ralrotix.base.utils.PreferencesManager;

import org.json.JSONObject;

public class NetDataUtil {


    /**
     * Adding a key again overwrites it in a Gson JsonObject, so cversionname appears only once in
     * the output.
     */
    public static JsonObject getPheadGson(Context context) {
        JsonObject jsonObject = new JsonObject();
        if (context != null) {
            jsonObject.addProperty("pversion", 30);
            jsonObject.addProperty("cversionname", DeviceInfo.buildVersion(context));
            jsonObject.addProperty("phoneid", DeviceInfo.getAndroidId(context));
            jsonObject.addProperty("imei", DeviceInfo.getIMEI(context));

            jsonObject.addProperty("idfa", "");
            jsonObject.addProperty("cversion", DeviceInfo.buildVersionCode(context));
            jsonObject.addProperty("channel", AppPrefs.getChannel(context));
            jsonObject.addProperty("original_channel", -1);
            jsonObject.addProperty("activity_channel", -1);
            jsonObject.addProperty("lang", DeviceInfo.language(context));
            jsonObject.addProperty("local", "");
            // The SDK level is read once and used both for sdk and for the sys string; for
            // example, release 10 on API 29 gives sys "10-29".
            int SDK_INT = Build.VERSION.SDK_INT;
            jsonObject.addProperty("sdk", SDK_INT);
            jsonObject.addProperty("imsi", DeviceInfo.getCnUser(context));
            jsonObject.addProperty("sys", Build.VERSION.RELEASE + "-" + SDK_INT);
            jsonObject.addProperty("dpi", DeviceInfo.getDisplay(context));
            jsonObject.addProperty("phone", Build.MODEL);
            // Without a stored access_token an empty string is sent; the same preferences supply
            // gender, which falls back to -1 when unset.
            jsonObject.addProperty("accessToken", PreferencesManager.getAccountPrivatePreference(context).getString("access_token", ""));
            jsonObject.addProperty("resolution", "");
            jsonObject.addProperty("net", DeviceInfo.buildNetworkState(context));
            jsonObject.addProperty("cip", "");
            jsonObject.addProperty("lng", "");
            jsonObject.addProperty("lat", "");
            jsonObject.addProperty("cityid", "");
            jsonObject.addProperty("gcityid", "");
            jsonObject.addProperty("platform", "android");
            jsonObject.addProperty("cversionname", DeviceInfo.buildVersion(context));
            jsonObject.addProperty("advid", "");
            jsonObject.addProperty("time_zone", "");
            jsonObject.addProperty("timezoneid", "");
            jsonObject.addProperty("userCreateTime", "");
            jsonObject.addProperty("referrer", "");
            jsonObject.addProperty("androidId", DeviceInfo.getAndroidId(context));
            jsonObject.addProperty("carrier", "");
            jsonObject.addProperty("mac", DeviceInfo.getMacAddress(context));
            jsonObject.addProperty("gender", PreferencesManager.getAccountPrivatePreference(context).getInt(IPreferencesConsts.GENDER_USER, -1));
            jsonObject.addProperty("available_capacity", -1);
            jsonObject.addProperty("capacity", -1);
            jsonObject.addProperty("memory", -1);
            jsonObject.addProperty("serial_id", -1);
            jsonObject.addProperty("brand", "");
            jsonObject.addProperty("channel_name", "");
            jsonObject.addProperty("ph", "");
            jsonObject.addProperty("pw", "");
            jsonObject.addProperty("densty", "");
            jsonObject.addProperty("vendor", "");
            jsonObject.addProperty("ua", DeviceInfo.getSystemUa());
            jsonObject.addProperty("shumeiid", "");

            // prdid matches the constant that CustomBody.getSignature embeds in its signed string.
            jsonObject.addProperty("prdid", 52000);
            jsonObject.addProperty("isInstallTaobao", AppUtils.hasInstallTaoBao(context));
            jsonObject.addProperty("isInstallAlipay", AppUtils.hasInstallAliPay(context));
            jsonObject.addProperty("isMember", 0);
            jsonObject.addProperty("wechatUnionid", "");
            jsonObject.addProperty("ip", DeviceInfo.getIPAddress(context));
            // The result of getOaIdPhone is parsed as JSON object text. A missing key becomes an
            // empty string via optString, while an empty result or a parse failure leaves oaid,
            // vaid and aaid out of the header entirely.
            String oaId = AppUtils.getOaIdPhone();
            if (!TextUtils.isEmpty(oaId)) {
                try {
                    JSONObject oaidJson = new JSONObject(oaId);
                    jsonObject.addProperty("oaid", oaidJson.optString("oaid"));
                    jsonObject.addProperty("vaid", oaidJson.optString("vaid"));
                    jsonObject.addProperty("aaid", oaidJson.optString("aaid"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return jsonObject;
    }
}
