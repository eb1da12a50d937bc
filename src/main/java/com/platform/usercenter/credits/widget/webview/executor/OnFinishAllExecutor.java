/*
 * Reports success to the page first, then finishes every activity in
 * CreditMarketNewActivity.activityStack, and last the activity hosting the calling fragment if it
 * still has one.
 */
package com.platform.usercenter.credits.widget.webview.executor;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.annotation.JsApi;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.platform.usercenter.credits.ui.CreditMarketNewActivity;
import com.platform.usercenter.mws.executor.MwsBaseExecutor;

import java.util.ArrayList;

/** vip.onFinishAll: closes every points mall screen and the page's own. */
@JsApi(method = "onFinishAll", product = "vip")
public class OnFinishAllExecutor extends MwsBaseExecutor {
    @Override
    public void handleJsApi(IJsApiFragment fragment, JsApiObject params, IJsApiCallback callback) {
        // Success is sent while the page is still alive, before any screen closes.
        JsApiResponse.invokeSuccess(callback);
        if (CreditMarketNewActivity.activityStack != null) {
            // Iterates over a copy, so the loop does not rely on activityStack staying unchanged
            // while screens finish.
            for (CreditMarketNewActivity activity : new ArrayList<>(CreditMarketNewActivity.activityStack)) {
                activity.finish();
            }
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
