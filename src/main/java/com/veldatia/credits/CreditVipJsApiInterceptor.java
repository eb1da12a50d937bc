/*
 * Handles only vip.getClientContext and answers with the client context JsCommData builds from the
 * fragment's activity; a JSONException while building it fails the call with its message.
 */
package com.veldatia.credits;

import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.heytap.webpro.jsbridge.interceptor.IJsApiInterceptor;
import com.platform.usercenter.credits.widget.webview.old.JsCommData;

import org.json.JSONException;

/** vip.getClientContext: the device and session facts of the old bridge, for the credits pages. */
public final class CreditVipJsApiInterceptor implements IJsApiInterceptor {
    @Override
    public boolean isIntercept(String product, String method) {
        return "vip".equals(product) && "getClientContext".equals(method);
    }

    @Override
    public boolean intercept(IJsApiFragment fragment, String productId, String method, JsApiObject params, IJsApiCallback callback) {
        try {
            JsApiResponse.invokeSuccess(callback, JsCommData.getClientContext(fragment.getActivity()));
        } catch (JSONException e) {
            JsApiResponse.invokeFailed(callback, e.getMessage());
        }
        // Returns true in both cases, marking the call handled.
        return true;
    }
}
