package com.heytap.webpro.jsbridge.interceptor;

import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;

/** Answers some JS APIs before the registered executors. */
public interface IJsApiInterceptor {

    /** Whether this interceptor answers {@code product.method}. */
    boolean isIntercept(String product, String method);

    /** Answers the call for the business productId; false hands it on to the executors. */
    boolean intercept(IJsApiFragment fragment, String productId, String method, JsApiObject params, IJsApiCallback callback);
}
