/*
 * Gathers static helpers that answer a JS API callback, giving each kind of failure a fixed code:
 * 1 for a general failure, 2 for bad arguments, 3 for an unsupported call.
 */
package com.heytap.webpro.jsapi;

import org.json.JSONObject;

/**
 * The answers a JS API gives, with their codes.
 */
public final class JsApiResponse {

    public static final int CODE_FAILED = 1;
    public static final int CODE_ILLEGAL = 2;
    public static final int CODE_UNSUPPORTED = 3;

    private JsApiResponse() {
    }

    public static void invokeSuccess(IJsApiCallback callback) {
        callback.success();
    }

    public static void invokeSuccess(IJsApiCallback callback, JSONObject result) {
        callback.success(result);
    }

    /**
     * Sends the caller's message unchanged under code 1.
     */
    public static void invokeFailed(IJsApiCallback callback, String message) {
        callback.fail(CODE_FAILED, message);
    }

    public static void invokeIllegal(IJsApiCallback callback) {
        invokeIllegal(callback, "illegal argument");
    }

    public static void invokeIllegal(IJsApiCallback callback, String message) {
        callback.fail(CODE_ILLEGAL, message);
    }

    public static void invokeUnsupported(IJsApiCallback callback) {
        callback.fail(CODE_UNSUPPORTED, "unsupported operation");
    }
}
