package com.platform.usercenter.support.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.platform.usercenter.support.eventbus.UserLoginVerityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The account centre's web page (extra_url) under a toolbar titled extra_head_view_title. A
 * captcha or verification page answers through the "UcLoadingWeb" script interface.
 */
@Route(path = "/webloading/innerbrowser")
public class UcLoadingWebActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_head_view_title";
    public static final String JS_INTERFACE_NAME = "UcLoadingWeb";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        toolbar.setNavigationIcon(com.platform.usercenter.account.R.drawable.color_actionbar_back_white);
        toolbar.setNavigationOnClickListener(v -> finish());
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PageResult(), JS_INTERFACE_NAME);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** What a page tells the app when it is done. */
    final class PageResult {
        /** The captcha was solved: its ticket goes back to the screen that opened the page. */
        @JavascriptInterface
        public void captchaResult(String ticket) {
            runOnUiThread(() -> {
                setResult(RESULT_OK, new Intent().putExtra("captcha_result", ticket));
                finish();
            });
        }

        /** The second verification ended: its outcome goes to whoever waits for it. */
        @JavascriptInterface
        public void verifyResult(String verifyOperateType, String ticketNo) {
            runOnUiThread(() -> {
                EventBus.getDefault().post(new UserLoginVerityEvent(verifyOperateType, ticketNo));
                finish();
            });
        }
    }
}
