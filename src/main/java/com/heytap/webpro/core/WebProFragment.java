/*
 * Hosts one page in a WebView and lets the page call native JS APIs. initWebView exposes a bridge
 * object, and the bridge's invoke posts each call to the main thread, where executeJsApi passes it
 * to a lazily made JsApiManager. The manager answers through a PageCallback, which wraps the
 * result in a code/msg/data object and evaluates a script that calls the page's named callback
 * function. The fragment also takes page events, and by default only applies the page title to the
 * activity.
 */
package com.heytap.webpro.core;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment showing one page in a WebView. The page calls JS APIs as
 * {@code WebProJsApi.invoke(method, paramsJson, callbackName)} and gets
 * {@code {"code": 0, "msg": "success", "data": {...}}} back through {@code window[callbackName]}.
 */
public class WebProFragment extends Fragment implements IJsApiFragment {

    /**
     * The page reaches the bridge as window.WebProJsApi.
     */
    public static final String JS_INTERFACE_NAME = "WebProJsApi";
    private static final String TAG = "WebProFragment";

    /**
     * Set in initWebView; it is null until onCreateView has run.
     */
    private WebView mWebView;
    private JsApiManager mJsApiManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each onCreateView makes a new WebView.
        WebView webView = new WebView(inflater.getContext());
        initWebView(webView);
        return webView;
    }

    /**
     * Sets the web view up for this fragment: JavaScript, the JS API bridge and the clients.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void initWebView(WebView webView) {
        // Stored first, because the bridge and getWebView read this field.
        mWebView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
        webView.setWebChromeClient(new WebProChromeClient(this));
        webView.setWebViewClient(new WebViewClient());
    }

    @Nullable
    public <T> T getWebView(Class<T> type) {
        // Returns null both before a view exists and when the view is not of the asked type, since
        // isInstance(null) is false.
        return type.isInstance(mWebView) ? type.cast(mWebView) : null;
    }

    /**
     * Runs a JS API call as the page made it; must be called on the main thread.
     */
    public void executeJsApi(String method, String params, IJsApiCallback callback) {
        // Created on first use; because calls come only on the main thread, no two managers can be
        // made.
        if (mJsApiManager == null) {
            mJsApiManager = new JsApiManager(this);
        }
        mJsApiManager.execute(method, params, callback);
    }

    public void onProgressChanged(int newProgress) {
    }

    public void onReceivedIcon(@Nullable Bitmap icon) {
    }

    public void onReceivedTitle(@Nullable String title) {
        // A null title or a fragment no longer attached to an activity leaves the activity title
        // unchanged.
        if (getActivity() != null && title != null) {
            getActivity().setTitle(title);
        }
    }

    public void onFindCrossDomainIssue(String origin, String url, String reason, String message) {
        Log.w(TAG, "cross domain issue from " + origin + " at " + url + ": " + reason);
    }

    private final class JsBridge {

        @JavascriptInterface
        public void invoke(String method, String params, String callbackName) {
            // Bridge methods are called on a WebView background thread, so the call is posted to
            // the main thread that executeJsApi needs; a call that arrives before a view exists is
            // dropped.
            WebView webView = mWebView;
            if (webView != null) {
                webView.post(() -> executeJsApi(method, params, new PageCallback(webView, callbackName)));
            }
        }
    }

    /**
     * Answers the page by calling its callback function with the result object.
     */
    private static final class PageCallback implements IJsApiCallback {
        private final WebView mWebView;
        private final String mCallbackName;

        PageCallback(WebView webView, String callbackName) {
            mWebView = webView;
            mCallbackName = callbackName;
        }

        @Override
        public void success() {
            // A plain success sends an empty data object.
            success(null);
        }

        @Override
        public void success(JSONObject result) {
            answer(0, "success", result);
        }

        @Override
        public void fail(int code, String message) {
            answer(code, message, null);
        }

        private void answer(int code, String message, JSONObject data) {
            JSONObject response = new JSONObject();
            try {
                // fail(2, "bad") produces {"code":2,"msg":"bad","data":{}}, and a success with
                // data {"a":1} produces {"code":0,"msg":"success","data":{"a":1}}.
                response.put("code", code).put("msg", message).put("data", data == null ? new JSONObject() : data);
            } catch (JSONException e) {
                Log.e(TAG, "answer failed", e);
            }
            // quote turns the name into a JS string literal, so the page function is looked up as
            // window["name"] and the name cannot break out of the script.
            String name = JSONObject.quote(mCallbackName);
            // The && guard skips the call when the page has no function under that name.
            String script = "window[" + name + "] && window[" + name + "](" + response + ")";
            // evaluateJavascript must run on the WebView's thread, so the script is posted even
            // when the answer comes from another thread.
            mWebView.post(() -> mWebView.evaluateJavascript(script, null));
        }
    }
}
