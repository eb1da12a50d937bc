/*
 * Claims every call named getHeaderJson whatever its product, asks the subclass for the header
 * JSON of the calling business and answers with it.
 */
package com.heytap.webpro.jsbridge.interceptor.impl;

import android.content.Context;

import com.heytap.webpro.common.exception.HandleException;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.heytap.webpro.jsbridge.interceptor.IJsApiInterceptor;

import org.json.JSONObject;

/** Answers {@code getHeaderJson} (of any product) with the app's request headers. */
public abstract class HeaderInterceptor implements IJsApiInterceptor {

    public abstract JSONObject getH5HeaderInfo(Context context, String product) throws HandleException;

    @Override
    public boolean isIntercept(String product, String method) {
        return "getHeaderJson".equals(method);
    }

    @Override
    public boolean intercept(IJsApiFragment fragment, String productId, String method, JsApiObject params, IJsApiCallback callback) {
        try {
            // The business id, not the called product, is passed as the product argument; a
            // HandleException becomes a code 1 failure carrying its message.
            JsApiResponse.invokeSuccess(callback, getH5HeaderInfo(fragment.getActivity(), productId));
        } catch (HandleException e) {
            JsApiResponse.invokeFailed(callback, e.getMessage());
        }
        // Always true, so the call ends here and the registered executors never see it.
        return true;
    }
}
