package com.rm.store.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.common.widget.webview.RmStoreWebView;

/**
 * A store web page in the app's web view.
 */
public class H5Activity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_IMMERSIVE = "immersive";
    private RmStoreWebView webView;

    public static void start(Activity activity, String url) {
        startWithParams(activity, url, false, false);
    }

    public static void startWithParams(Activity activity, String url, boolean immersive, boolean showAppStoreBack) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(getIntentWithParams(url, immersive));
    }

    public static void open(Activity activity, String url, boolean immersive, boolean showAppStoreBack, boolean newTask) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getIntentWithParams(url, immersive);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static Intent getIntentWithParams(String url, boolean immersive) {
        Intent intent = new Intent(AppContextHolder.getContext(), H5Activity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IMMERSIVE, immersive);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new RmStoreWebView(this);
        webView.init();
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        setTitle(url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
