package com.platform.usercenter.credits.widget.webview.old;

import android.os.Handler;
import android.webkit.WebView;

import com.client.platform.opensdk.pay.PayTask;
import com.platform.usercenter.mcbasic.jsbridge.JSBridgeInterface;
import com.platform.usercenter.mcbasic.jsbridge.JsCallback;

import org.json.JSONObject;

/** The recharge centre's native methods on the old bridge. */
public class RechargeNativeMethod {

    /** Pays the recharge order in params with the pay SDK; fails unless it was paid. */
    @JSBridgeInterface
    public static void recharge(WebView webView, JSONObject params, JsCallback callback, Handler handler) {
        boolean paid = PayTask.pay(webView.getContext(), params.toString());
        JsCallback.invokeJsCallback(callback, paid, null, paid ? null : "not paid");
    }
}
