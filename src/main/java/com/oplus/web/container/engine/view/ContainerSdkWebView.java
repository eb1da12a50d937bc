package com.oplus.web.container.engine.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;

import com.oplus.web.container.engine.WebEngine;
import com.oplus.web.container.engine.WebEngineHelper;
import com.oplus.web.container.theme.DarkModeHelper;

/**
 * WebView容器
 */
public class ContainerSdkWebView extends FrameLayout {
    /**
     * 返回容器内持有的WebView
     *
     * @return WebEngine
     */
    public WebEngine getWebView() {
        // Returns the engine created in the constructor. Every constructor sets it before
        // returning.
        return webView;
    }

    /**
     * WebEngine
     */
    private WebEngine webView;

    /**
     * ContainerSdkWebView
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public ContainerSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupWebView(context, attrs);
    }

    /**
     * ContainerSdkWebView
     *
     * @param context 上下文
     */
    public ContainerSdkWebView(Context context) {
        super(context);

        setupWebView(context, null);
    }

    /**
     * ContainerSdkWebView
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle defStyle
     */
    public ContainerSdkWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupWebView(context, attrs);
    }

    /**
     * The context must implement LifecycleOwner, such as a lifecycle-aware Activity. Any other
     * context, such as an application context, fails this cast with a ClassCastException.
     */
    private void setupWebView(Context context, AttributeSet attrs) {
        // add the webView
        this.webView = WebEngineHelper.createWebEngine(context, WebEngineHelper.EngineType.SYSTEM,(LifecycleOwner)context);
        // No layout params are passed, so FrameLayout's defaults apply. The engine view then fills
        // the container at MATCH_PARENT in both directions.
        this.addView(this.webView.getWebView());
        DarkModeHelper.applyTo(this.webView, false);
    }

    /**
     * ContainerSdkWebView
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle defStyle
     * @param res      res
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ContainerSdkWebView(Context context, AttributeSet attrs, int defStyle, int res) {
        // This constructor is only available from API 21, matching the four-argument FrameLayout
        // constructor.
        super(context, attrs, defStyle, res);

        setupWebView(context, attrs);
    }

}
