/*
 * Adapts the executor interface to a template method: execute hands each call straight to the
 * subclass's handleJsApi, and the protected helpers answer through the callback.
 */
package com.heytap.webpro.jsapi;

import org.json.JSONObject;

/**
 * Executor base whose subclasses answer through the invoke helpers.
 */
public abstract class BaseJsApiExecutor implements IJsApiExecutor {

    @Override
    public void execute(IJsApiFragment fragment, JsApiObject apiArguments, IJsApiCallback callback) {
        handleJsApi(fragment, apiArguments, callback);
    }

    protected abstract void handleJsApi(IJsApiFragment fragment, JsApiObject apiArguments, IJsApiCallback callback);

    protected void invokeSuccess(IJsApiCallback callback, JSONObject result) {
        JsApiResponse.invokeSuccess(callback, result);
    }

    protected void invokeFailed(IJsApiCallback callback) {
        // A failure without details goes out as code CODE_FAILED (1) with the message "failed".
        invokeFailed(callback, JsApiResponse.CODE_FAILED, "failed");
    }

    protected void invokeFailed(IJsApiCallback callback, int code, String message) {
        callback.fail(code, message);
    }
}
