package com.platform.usercenter.mcbasic.jsbridge;

import android.webkit.WebView;

import com.platform.usercenter.mctools.log.McLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** The page function one old-bridge call answers to. */
public class JsCallback {
    private final WebView webView;
    private final String callbackName;

    public JsCallback(WebView webView, String callbackName) {
        this.webView = webView;
        this.callbackName = callbackName;
    }

    /**
     * Calls the page's callback with {"success": ok, "data": data, "msg": msg}. A missing callback
     * (or one without a name) does nothing.
     */
    public static void invokeJsCallback(JsCallback callback, boolean ok, JSONObject data, String msg) {
        if (callback == null || callback.webView == null || callback.callbackName == null
                || callback.callbackName.isEmpty()) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("success", ok).put("data", data == null ? new JSONObject() : data).put("msg", msg == null ? "" : msg);
        } catch (JSONException e) {
            McLogUtil.e("JsCallback", e);
        }
        String name = JSONObject.quote(callback.callbackName);
        String script = "window[" + name + "] && window[" + name + "](" + result + ")";
        callback.webView.post(() -> callback.webView.evaluateJavascript(script, null));
    }
}
