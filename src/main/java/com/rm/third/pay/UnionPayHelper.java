package com.rm.third.pay;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valbedor.mobilepayment.activity.MainActivity;
import com.lanmenix.rule.common.statistics.OnStatisticsEventListener;
import com.lanmenix.rule.store.pay.CommonPayHelper;
import com.lanmenix.rule.store.pay.PayResultListener;
import com.unionpay.UPPayAssistEx;

/**
 * UnionPay helper. startPay picks one of two SDK flows by which key appPayRequest holds.
 */
public class UnionPayHelper implements CommonPayHelper {
    @Override
    public void startPay(FragmentActivity activity, String jsonParams, PayResultListener listener) {
        // With no listener nothing runs, since no outcome could be reported.
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(jsonParams)) {
            listener.onError("");
            return;
        }
        JSONObject jsonObject = JSON.parseObject(jsonParams);
        JSONObject appPayRequest = jsonObject.getJSONObject("appPayRequest");
        JSONObject appPayRequest2 = jsonObject.getJSONObject("appPayRequest");
        // A "tn" key takes precedence and goes to UPPayAssistEx with mode "00".
        if (appPayRequest != null && appPayRequest.containsKey("tn")) {
            UPPayAssistEx.startPay(activity, null, null, appPayRequest.getString("tn"), "00");
            return;
        }
        if (appPayRequest2 != null && appPayRequest2.containsKey("MerOrderNo")) {
            // A MerOrderNo request opens the ValbeDor activity with the whole appPayRequest as
            // JSON. The result returns to the activity under request code 1114.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("orderInfo", appPayRequest2.toJSONString());
            intent.putExtra("mode", "00");
            activity.startActivityForResult(intent,1114);
            return;
        }
        // A missing appPayRequest, or one with neither key, is an error with an empty message.
        listener.onError("");
    }

    @Override
    public void init(FragmentActivity activity, String params) {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean isInitialised() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setStatisticsEventListener(OnStatisticsEventListener statisticsEventListener) {

    }
}
