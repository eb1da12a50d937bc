package com.rm.store.common.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The store's web view. Its pages talk to the app through the JS object "rmStore":
 * rmStore.startNative(type, value) reaches the listener on the main thread.
 */
public class RmStoreWebView extends WebView {
    private OnStartNativeListener startNativeListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnStartNativeListener {
        void onStartNative(NativeValue value, Object exObj);
    }

    /**
     * A message of the page: its type (12 a page's own message) and its text.
     */
    public static class NativeValue {
        public int type;
        public String value;

        public NativeValue(int type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    public RmStoreWebView(Context context) {
        this(context, null);
    }

    public RmStoreWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(this, "rmStore");
    }

    public void setOnStartNativeListener(OnStartNativeListener listener) {
        startNativeListener = listener;
    }

    @JavascriptInterface
    public void startNative(int type, String value) {
        mainHandler.post(() -> {
            if (startNativeListener != null) {
                startNativeListener.onStartNative(new NativeValue(type, value), null);
            }
        });
    }
}
