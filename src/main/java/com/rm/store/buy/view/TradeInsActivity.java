/*
 * Hosts a web page for trading in an old device and collects the quote the page reports back.
 * start opens it for a result, with an optional pincode query. The web view's native callback
 * either closes the page or fills tradeInsInfo from a JSON payload. finish returns that entity to
 * the caller only once a quote uid has been set.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import annotation.PageIdAnnotation;
import com.lanmenix.base.util.ToastUtil;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.common.other.UrlConfig;
import com.rm.store.common.widget.webview.RmStoreWebView;

/**
 * 旧3C换新
 */
@PageIdAnnotation(pid = "trade_ins")
public class TradeInsActivity extends StoreBaseActivity {

    private String pinCode;
    private RmStoreWebView webView;
    /**
     * Created empty in initData and filled in place by type-2 callbacks; finish reads it to decide
     * the result.
     */
    private TradeInsInfoEntity tradeInsInfo;

    /**
     * A null pinCode becomes an empty string, which initViews treats as no pincode. The caller
     * gets the outcome in onActivityResult under request code 1109.
     */
    public static void start(Activity activity, String pinCode) {
        if (activity == null) {
            return;
        }
        if (pinCode == null) {
            pinCode = "";
        }
        Intent intent = new Intent(activity, TradeInsActivity.class);
        intent.putExtra("pincode", pinCode);
        activity.startActivityForResult(intent, 1109);
    }

    @Override
    public void initData(Bundle bundle) {
        pinCode = getIntent().getStringExtra("pincode");
        tradeInsInfo = new TradeInsInfoEntity();
    }


    @Override
    public void initContentView() {
        setContentView(R.layout.store_activity_trade_ins);
    }


    @Override
    public void initViews() {
        webView = findViewById(R.id.wb_content);
        webView.init();
        webView.setOnStartNativeListener((value, exObj) -> {
            // Only type-12 callbacks are handled. Their value must contain "{" to be parsed as
            // JSON; otherwise a generic toast is shown and the page closes.
            if (value != null && value.type == 12) {
                if (!TextUtils.isEmpty(value.value) && value.value.contains("{")) {
                    JSONObject jsonObject = JSON.parseObject(value.value);
                    int type = jsonObject.getIntValue("type");
                    String value2 = jsonObject.getString("value");
                    // Type 1 closes the page. Type 2 copies name, img, quote and uid from the
                    // nested value JSON into tradeInsInfo; a nested value without "{" is ignored.
                    if (type == 1) {
                        finish();
                    } else if (type == 2) {
                        if (!TextUtils.isEmpty(value2) && value2.contains("{")) {
                            JSONObject valueObject = JSON.parseObject(value2);
                            tradeInsInfo.deviceName = valueObject.getString("name");
                            tradeInsInfo.imageUrl = valueObject.getString("img");
                            tradeInsInfo.quote = valueObject.getString("quote");
                            tradeInsInfo.quoteUid = valueObject.getString("uid");
                        }
                    }
                } else {
                    ToastUtil.show("unknown error ");
                    finish();
                }
            }
        });
        if (TextUtils.isEmpty(pinCode)) {
            webView.loadUrl(UrlConfig.getInstance().getTradeInsUrl());
        } else {
            // Example: pinCode "12345" loads the trade-in URL followed by "?pincode=12345".
            webView.loadUrl(UrlConfig.getInstance().getTradeInsUrl() + "?pincode=" + pinCode);
        }
    }


    @Override
    public void finish() {
        // A result is set only when quoteUid is non-empty, so closing before any type-2 callback
        // returns no data and the result code stays RESULT_CANCELED.
        if (tradeInsInfo != null
                && !TextUtils.isEmpty(tradeInsInfo.quoteUid)) {
            Intent intent = new Intent();
            intent.putExtra("resource", tradeInsInfo);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
    }
}
