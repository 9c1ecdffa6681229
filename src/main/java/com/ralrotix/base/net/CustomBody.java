/*
 * Builds the JSON request body for OkHttp calls. It attaches the device header from NetDataUtil
 * and converts the Gson tree to a fastjson object. It then signs the body with an MD5 over the
 * key-sorted JSON and, for task requests, adds a timestamped device signature.
 */
package com.ralrotix.base.net;

import app.util.log.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrotix.base.utils.AscSortJsonUtils;
import app.store.AppContextHolder;
import com.ralrotix.base.utils.MD5Util;
import app.store.device.DeviceInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 拼装Body，组装请求信息
 */

public class CustomBody {


    /**
     * Mutates the caller's jsonObject by adding phead. The sign is computed before signature and
     * timestamp are put into the body, so those two fields are not covered by it.
     */
    public static RequestBody getData(JsonObject jsonObject) {
        //设置phead
        jsonObject.add("phead", NetDataUtil.getPheadGson(AppContextHolder.get().getContext()));
        //设置sign
        JSONObject body = JSON.parseObject(new Gson().toJson(jsonObject));
        String sign = getSign(body);
        if (jsonObject.has("task_type")) {
            long timestamp = System.currentTimeMillis();
            String signature = getSignature(DeviceInfo.getAndroidId(AppContextHolder.get().getContext()), jsonObject.get("task_type").getAsString(), timestamp);
            body.put("signature", signature);
            body.put("timestamp", timestamp);
        }
        if (jsonObject.has("extra_parameter"))
            body.put("extra_parameter", jsonObject.get("extra_parameter").getAsString());
        body.put("sign", sign);//签名在这里
        // Null values are written explicitly, with null strings and lists as empty, so the server
        // sees every key.
        String json = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteNullStringAsEmpty, SerializerFeature.WriteNullListAsEmpty);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    /**
     * Description 签名方式
     */
    public static String getSign(JSONObject data) {
        String signKey = "YOUR_SIGN_KEY";
        // The sorted JSON is wrapped by the key on both sides, and the MD5 hex is upper-cased.
        String str = signKey + AscSortJsonUtils.sortJson(data) + signKey;
        String signStr = MD5Util.EncoderByMd5(str).toUpperCase();
        Logger.logFormat("--加签后参数--[{}]", signStr);
        return signStr;
    }

    private static String getSignature(String deviceid, String taskType, long timeMillis) {
        String signKey = "YOUR_SIGN_KEY";
        // Fields are joined with "|" in the fixed order key, device id, 52000, task type,
        // millisecond timestamp, key; unlike getSign, the hex is not upper-cased.
        String str = signKey + "|" + deviceid + "|" + String.valueOf(52000) + "|" + taskType + "|" + String.valueOf(timeMillis) + "|" + signKey;
        return MD5Util.EncoderByMd5(str);
    }


}
