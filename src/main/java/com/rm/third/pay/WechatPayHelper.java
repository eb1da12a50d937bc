/*
 * Sends WeChat Pay requests through a static IWXAPI and receives results as strings on the app
 * EventBus under RX_BUS_RESULT. init must run first: it creates and registers the API for the
 * appId and subscribes to that topic. startPay stores the listener, builds a PayReq from the JSON
 * and sends it, and any result string later posted on the topic reaches the listener stored by the
 * latest startPay. release clears the API and drops the subscription.
 */
package com.rm.third.pay;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.rule.common.statistics.OnStatisticsEventListener;
import com.lanmenix.rule.store.pay.CommonPayHelper;
import com.lanmenix.rule.store.pay.PayResultListener;
import com.rm.third.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.Disposable;

public class WechatPayHelper implements CommonPayHelper {
    public static final String RX_BUS_RESULT = "wechat_pay_result";
    public static final String TAG = "WechatPayHelper";
    /**
     * Static, so it is shared by every instance, and release on any instance clears it for all.
     */
    public static IWXAPI IWXAPI;
    private Disposable mResultDisposable;
    /**
     * A new startPay replaces this, so a result still pending for an older payment goes to the
     * newer listener.
     */
    private PayResultListener mResultListener;

    @Override
    public void startPay(FragmentActivity activity, String jsonParams, PayResultListener listener) {
        mResultListener = listener;
        // Before init (IWXAPI null), or with a null activity or empty params, it returns with no
        // listener call at all.
        if (IWXAPI == null || activity == null || TextUtils.isEmpty(jsonParams)) {
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(jsonParams);
            PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
            request.appId = jsonObject.getString("appId");
            // partnerId takes the JSON's mchId field and packageValue its signType field; the
            // other fields map by like names.
            request.partnerId = jsonObject.getString("mchId");
            request.prepayId = jsonObject.getString("prepayId");
            request.packageValue = jsonObject.getString("signType");
            request.nonceStr = jsonObject.getString("nonceStr");
            request.timeStamp = jsonObject.getString("timestamp");
            request.sign = jsonObject.getString("paySign");
            // No WeChat app (or one that refuses the request) answers like an unsupported request.
            if (!IWXAPI.sendReq(request)) {
                // Posting to the bus sends this through the same subscriber as real results, where
                // it is neither "0" nor "-2" and so becomes onError.
                EventBus.get().post(RX_BUS_RESULT, String.valueOf(BaseResp.ErrCode.ERR_UNSUPPORT));
            }
        } catch (Exception e) {
            // Catches parse errors from fastjson and anything the SDK throws while building or
            // sending the request.
            if (mResultListener != null) {
                mResultListener.onException(e.getMessage());
            }
        }
    }

    @Override
    public void init(FragmentActivity activity, String params) {
        // With no params no API is created, so a later startPay returns without doing anything.
        if (activity == null || TextUtils.isEmpty(params)) {
            return;
        }

        JSONObject jsonObject = JSON.parseObject(params);
        String appId = jsonObject.getString("appId");
        IWXAPI = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId);
        IWXAPI.registerApp(appId);
        mResultDisposable = EventBus.get().observe(RX_BUS_RESULT).subscribe(result -> {
            if (mResultListener == null) {
                return;
            }
            // null counts as cancel, "0" as success and "-2" as cancel; anything else, for example
            // "-1", goes to onError formatted into heytap_par_error.
            if (result == null) {
                mResultListener.onCancel();
                return;
            }
            if ("0".equals(result)) {
                mResultListener.onSuccess();
                return;
            }
            if ("-2".equals(result)) {
                mResultListener.onCancel();
                return;
            }
            mResultListener.onError(AppContextHolder.getContext().getResources().getString(R.string.heytap_par_error, result));
        }, throwable -> {
            if (mResultListener != null) {
                mResultListener.onException(throwable.getMessage());
            }
        });
    }

    @Override
    public void release() {
        // After this startPay returns early until init is called again.
        IWXAPI = null;
        EventBus.get().dispose(mResultDisposable);
    }

    @Override
    public boolean isInitialised() {
        // Always true, even before init; startPay checks IWXAPI itself.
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
