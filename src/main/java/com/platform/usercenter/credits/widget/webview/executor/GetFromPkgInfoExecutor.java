/*
 * Answers a page's query with a JSON object of two strings read from the ServiceManager singleton,
 * and reports a JSON error as a failure carrying its message.
 */
package com.platform.usercenter.credits.widget.webview.executor;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.mws.executor.MwsBaseExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/** vip.getFromPkgInfo: the package that opened the SDK and the host's app code. */
@JsApi(method = "getFromPkgInfo", product = "vip")
public class GetFromPkgInfoExecutor extends MwsBaseExecutor {
    @Override
    public void handleJsApi(IJsApiFragment fragment, JsApiObject params, IJsApiCallback callback) {
        try {
            // org.json drops a key whose value is null, so a missing package name or app code
            // leaves that field out rather than failing.
            JsApiResponse.invokeSuccess(callback, new JSONObject()
                    .put("fromPkgName", ServiceManager.getInstance().getFromPkgName())
                    .put("appCode", ServiceManager.getInstance().getServingAppCode()));
        } catch (JSONException e) {
            JsApiResponse.invokeFailed(callback, e.getMessage());
        }
    }
}
