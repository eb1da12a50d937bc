/*
 * Closes the activity hosting the calling fragment after reporting success to the page.
 */
package com.platform.usercenter.credits.widget.webview.executor;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.platform.usercenter.mws.executor.MwsBaseExecutor;

/** vip.onFinish: closes the page's screen. */
@JsApi(method = "onFinish", product = "vip")
public class OnFinishExecutor extends MwsBaseExecutor {
    @Override
    public void handleJsApi(IJsApiFragment fragment, JsApiObject params, IJsApiCallback callback) {
        // The activity is looked up before the callback; a fragment that is no longer attached
        // gives null, and then only the callback is sent.
        FragmentActivity activity = fragment.getActivity();
        JsApiResponse.invokeSuccess(callback);
        if (activity != null) {
            activity.finish();
        }
    }
}
