package com.platform.usercenter.mctools.json;

import com.google.gson.Gson;
import com.platform.usercenter.mctools.log.McLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /** JSON of the object; org.json objects give their own text. */
    public static String toJson(Object o) {
        if (o instanceof JSONObject || o instanceof JSONArray) {
            return o.toString();
        }
        return GSON.toJson(o);
    }

    /** The object the JSON text describes, null when the text does not parse. */
    public static <T> T stringToClass(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            McLogUtil.e("JsonUtil", e);
            return null;
        }
    }
}
