/*
 * Creates and owns one WebView and ties its life to a LifecycleOwner: the view resumes and pauses
 * with the owner and is destroyed with it. Callers reach the view directly through getWebView or
 * through the pass-through methods. findInterceptor gives them the JS API handlers.
 */
package com.oplus.web.container.engine;

import android.content.Context;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import bridge.JsApiRouter;

/**
 * One web view of the container, paused, resumed and destroyed with its owner.
 */
public class WebEngine {

    private final Context context;
    private final WebView webView;

    public WebEngine(Context context, LifecycleOwner owner) {
        this.context = context;
        // A WebView is built and used on the main thread, so the engine must be constructed there
        // too.
        this.webView = new WebView(context);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                webView.onResume();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                webView.onPause();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                // After this the view is destroyed, so no method of this engine should be called
                // once the owner is destroyed.
                webView.destroy();
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public WebView getWebView() {
        return webView;
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void setForceDarkAllowed(boolean allowed) {
        // setForceDarkAllowed exists only from Android 10 (API 29); on older versions this call
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webView.setForceDarkAllowed(allowed);
        }
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    /**
     * One set of interceptors serves every product id.
     */
    public JsApiRouter findInterceptor(String productId, String product, String method) {
        return WebEngineHelper.findInterceptor(product, method);
    }
}
