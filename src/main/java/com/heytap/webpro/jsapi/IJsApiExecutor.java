/*
 * Runs one JS API call for a page, answering via callback.
 */
package com.heytap.webpro.jsapi;

public interface IJsApiExecutor {

    void execute(IJsApiFragment fragment, JsApiObject apiArguments, IJsApiCallback callback);
}
