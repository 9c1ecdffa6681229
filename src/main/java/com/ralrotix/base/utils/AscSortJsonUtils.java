package com.ralrotix.base.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Map;
import java.util.TreeMap;

/**
 * The JSON text a request is signed over: every object's keys in ascending order, nested objects
 * (also inside arrays) likewise, null values kept, no spaces.
 */
public final class AscSortJsonUtils {

    private AscSortJsonUtils() {
    }

    public static String sortJson(JSONObject json) {
        return JSON.toJSONString(sorted(json), SerializerFeature.WriteMapNullValue);
    }

    private static Object sorted(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), sorted(e.getValue()));
            }
            return map;
        }
        if (value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object item : (Iterable<?>) value) {
                array.add(sorted(item));
            }
            return array;
        }
        return value;
    }
}
