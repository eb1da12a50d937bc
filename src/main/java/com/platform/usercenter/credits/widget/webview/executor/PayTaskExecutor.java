/*
 * Hands the page's parameters to the pay SDK and reports success or failure from its boolean
 * answer.
 */
package com.platform.usercenter.credits.widget.webview.executor;

import com.client.platform.opensdk.pay.PayTask;
import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.platform.usercenter.mws.executor.MwsBaseExecutor;

/** vip.nativePay: pays the page's order with the pay SDK; fails unless it was paid. */
@JsApi(method = "nativePay", product = "vip")
public class PayTaskExecutor extends MwsBaseExecutor {
    @Override
    public void handleJsApi(IJsApiFragment fragment, JsApiObject params, IJsApiCallback callback) {
        // The whole parameter object goes to PayTask.pay as one JSON string, together with the
        // fragment's activity. The page learns only whether pay returned true; any other result
        // gives the fixed message "not paid".
        if (PayTask.pay(fragment.getActivity(), params.asObject().toString())) {
            JsApiResponse.invokeSuccess(callback);
        } else {
            JsApiResponse.invokeFailed(callback, "not paid");
        }
    }
}
