/*
 * Shows a URL in a WebView, with an optional title bar. The static starters build an intent
 * carrying the URL and the immersive flag. initViews hides the title bar for immersive pages and
 * wires the WebView so page titles fill the title bar, and getDataByFirst loads the URL. Back
 * steps through the web history before leaving. Subclasses reuse mWebView, mTitleView and loadUrl.
 */
package com.rm.store.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * The store's web page: shows a URL; immersive pages have no title bar. A page opened from the app
 * store keeps that in its extras.
 */
public class H5Activity extends StoreBaseActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_IMMERSIVE = "is_immersive";
    private static final String EXTRA_SHOW_APP_STORE_BACK = "is_show_app_store_back";

    protected WebView mWebView;
    protected TextView mTitleView;

    public static void start(Activity activity, String url) {
        startWithParams(activity, url, false, false);
    }

    public static void startWithParams(Activity activity, String url, boolean isImmersive, boolean isShowAppStoreBack) {
        open(activity, url, isImmersive, isShowAppStoreBack, false);
    }

    /**
     * isNewTask opens the page in a task of its own.
     */
    public static void open(Activity activity, String url, boolean isImmersive, boolean isShowAppStoreBack, boolean isNewTask) {
        // With a null activity or an empty URL, nothing starts.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // getIntentWithParams always sets NEW_TASK, so it is removed here unless isNewTask asks
        // for it.
        Intent intent = getIntentWithParams(url, isImmersive);
        intent.putExtra(EXTRA_SHOW_APP_STORE_BACK, isShowAppStoreBack);
        if (!isNewTask) {
            intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Built on the application context, hence NEW_TASK; callers that have an activity go through
     * open.
     */
    public static Intent getIntentWithParams(String url, boolean isImmersive) {
        Intent intent = new Intent(AppContextHolder.getContext(), H5Activity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IMMERSIVE, isImmersive);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_h5);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        mTitleView = findViewById(R.id.tv_title);
        // Immersive hides the whole title row, back button included, so leaving then relies on
        // system back.
        findViewById(R.id.ll_title).setVisibility(getIntent().getBooleanExtra(EXTRA_IMMERSIVE, false) ? View.GONE : View.VISIBLE);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleView.setText(title);
            }
        });
    }

    @Override
    public void getDataByFirst() {
        loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Null or empty URLs are skipped, so a missing extra leaves the page blank.
     */
    protected void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Pages visited inside the WebView are stepped back first; only when there is no history
        // does the activity close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
