package com.heytap.webpro.jsapi;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arguments of a JS API call. Text that is no JSON object gives no arguments.
 */
public class JsApiObject {

    private final JSONObject object;

    public JsApiObject() {
        this(new JSONObject());
    }

    public JsApiObject(JSONObject object) {
        this.object = object;
    }

    public JsApiObject(String json) {
        this(parse(json));
    }

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public JSONObject asObject() {
        return object;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return object.has(key) && !object.isNull(key) ? object.optString(key) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return object.optBoolean(key, defaultValue);
    }
}
