package com.heytap.webpro.jsapi;

import org.json.JSONObject;

/**
 * The answer to one JS API call.
 */
public interface IJsApiCallback {

    void success();

    void success(JSONObject result);

    void fail(int code, String message);
}
