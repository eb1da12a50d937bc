/*
 * Builds the H5 pay URL from GlobalPayState.serverBaseUrl and up to three intent extras, then
 * shows it. Back walks the page history and then closes with RESULT_OK.
 */
package com.valbedor.mobilepayment.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbedor.mobilepayment.GlobalPayState;
import com.valbedor.mobilepayment.R;

/**
 * H5支付页：extras tn、tranType、payMode，页面在支付服务器的 /h5Pay；返回时结束并交回下单页面查询结果
 */
public class WebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Uri.Builder url = Uri.parse(GlobalPayState.serverBaseUrl + "/h5Pay").buildUpon();
        // Only the extras that are present are appended; for example, tn alone gives
        // /h5Pay?tn=value.
        for (String key : new String[]{"tn", "tranType", "payMode"}) {
            String value = getIntent().getStringExtra(key);
            if (value != null) {
                url.appendQueryParameter(key, value);
            }
        }
        webView.loadUrl(url.build().toString());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Set before super.onBackPressed finishes the activity, so the result reaches the caller's
        // onActivityResult.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
