/*
 * Wraps a call's arguments in a JSONObject passed to JsApiParams, read back whole through asObject
 * or by typed lookups.
 */
package com.heytap.webpro.jsapi;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.JsApiParams;

/**
 * The arguments of a JS API call. Text that is no JSON object gives no arguments.
 */
public class JsApiObject extends JsApiParams {

    public JsApiObject() {
        this(new JSONObject());
    }

    public JsApiObject(JSONObject object) {
        super(object);
    }

    public JsApiObject(String json) {
        this(parse(json));
    }

    /**
     * Null or empty text and malformed JSON all yield an empty object, so the constructor never
     * throws; for example "[1]" is no object and gives {}.
     */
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
        return getParams();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // A missing key or a value not convertible to boolean gives defaultValue.
        return getParams().optBoolean(key, defaultValue);
    }
}
