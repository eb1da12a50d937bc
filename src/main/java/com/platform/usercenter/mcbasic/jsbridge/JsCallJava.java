/*
 * Parses one old-bridge call from JSON, looks its method up in the NativeMethodInjectHelper index,
 * and posts the invocation to the given handler. Unparseable JSON is only logged, because no
 * callback name is known yet.
 */
package com.platform.usercenter.mcbasic.jsbridge;

import android.os.Handler;
import android.webkit.WebView;

import com.platform.usercenter.mctools.log.McLogUtil;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Runs one old-bridge call: {"method": name, "params": {...}, "callback": page function}. The
 * method runs on the handler's thread; an unknown method answers the callback with a failure.
 */
public final class JsCallJava {
    private static final String TAG = "JsCallJava";

    private JsCallJava() {
    }

    public static JsCallJava newInstance() {
        return new JsCallJava();
    }

    public void call(WebView webView, Handler handler, String json) {
        JSONObject call;
        try {
            call = new JSONObject(json);
        } catch (Exception e) {
            McLogUtil.e(TAG, "bad call " + json);
            return;
        }
        // The callback is built before the lookup so that a missing method can still be answered.
        // A missing callback key gives a null name, which invokeJsCallback treats as nothing to
        // answer.
        JsCallback callback = new JsCallback(webView, call.optString("callback", null));
        JSONObject params = call.optJSONObject("params");
        Method method = NativeMethodInjectHelper.getInstance().findMethod(call.optString("method", null));
        if (method == null) {
            JsCallback.invokeJsCallback(callback, false, null, "no such method");
            return;
        }
        handler.post(() -> {
            try {
                // An instance method gets a new object of its declaring class on every call, so
                // that class needs a no-argument constructor and keeps no state between calls.
                Object target = Modifier.isStatic(method.getModifiers())
                        ? null : method.getDeclaringClass().getDeclaredConstructor().newInstance();
                method.invoke(target, webView, params == null ? new JSONObject() : params, callback, handler);
            } catch (Exception e) {
                McLogUtil.e(TAG, e);
                // invoke wraps an exception thrown by the bridged method, so getCause carries the
                // method's own error into the failure message.
                JsCallback.invokeJsCallback(callback, false, null, String.valueOf(e.getCause()));
            }
        });
    }
}
