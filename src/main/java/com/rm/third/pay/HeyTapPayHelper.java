/*
 * Drives the payment client behind JalrovikManager through a single process-wide instance. init
 * registers with the given params, isSupport checks that the client app is installed, and sendPay
 * parses the request JSON into a HeyTapRequestEntity and starts the payment. dealResult is called
 * later with the outcome: it logs a statistic, toasts failures and finishes the activity.
 * mHeyTapRequest holds the request from sendPay until dealResult clears it, and the statistics
 * listener is set separately and may stay null.
 */
package com.rm.third.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.rule.common.statistics.OnStatisticsEventListener;
import com.lanmenix.rule.store.pay.HeyTapPayHelperParent;
import com.rm.third.R;
import com.rm.third.pay.entity.HeyTapRequestEntity;

import java.util.HashMap;

import app.jalrovik.JalrovikManager;
import request.PayRequest2;

public class HeyTapPayHelper implements HeyTapPayHelperParent {
    private static final String STATISTIC_LOG_TAG = "common";
    private static final String STATISTIC_EVENT_ID = "heyTapPayResult";
    private static final String STATISTIC_PARAMS_HEY_TAP_RESPONSE_CODE = "heyTapResponseCode";
    private static final String STATISTIC_PARAMS_HEY_TAP_RESPONSE_ORDER_ID = "heyTapResponseOrderId";
    private static final String STATISTIC_PARAMS_STORE_ORDER_ID = "storeOrderId";
    private static final String STATISTIC_PARAMS_TIME = "time";
    private static final String STATISTIC_PARAMS_HEY_TAP_REQUEST_PRE_PAY_ID = "heyTapRequestPrePayId";

    private static HeyTapPayHelper mManager;
    private OnStatisticsEventListener mStatisticListener;
    private HeyTapRequestEntity mHeyTapRequest;

    /**
     * Creates the single instance on first call; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static HeyTapPayHelper get() {
        if (mManager == null) {
            synchronized (HeyTapPayHelper.class) {
                if (mManager == null) {
                    mManager = new HeyTapPayHelper();
                }
            }
        }
        return mManager;
    }

    /**
     * Private, so get() is the only way to obtain the helper.
     */
    private HeyTapPayHelper() {
    }

    @Override
    public void dealResult(Activity activity, String resultString, String errorNo, String orderId) {
        // A null activity returns before anything else: no statistic, no toast, and mHeyTapRequest
        // stays set.
        if (activity == null) {
            return;
        }
        if (mStatisticListener != null) {
            HashMap<String, String> params = new HashMap<>();
            // The event carries the response code only when it is non-empty, plus the current time
            // in milliseconds.
            if (!TextUtils.isEmpty(resultString)) {
                params.put(STATISTIC_PARAMS_HEY_TAP_RESPONSE_CODE, resultString);
            }
            params.put(STATISTIC_PARAMS_TIME, String.valueOf(System.currentTimeMillis()));
            mStatisticListener.onEvent(STATISTIC_EVENT_ID, STATISTIC_LOG_TAG, params);
        }
        // An empty code and the codes "1000" and "1001" pass silently; any other, for example
        // "2000", is shown in a toast formatted into heytap_par_error.
        if (!TextUtils.isEmpty(resultString) && !"1000".equals(resultString) && !"1001".equals(resultString)) {
            ToastUtil.show(String.format(AppContextHolder.getContext().getResources().getString(R.string.heytap_par_error), resultString));
        }
        // The activity is finished for every result once it is non-null.
        activity.finish();
        mHeyTapRequest = null;
    }

    @Override
    public void init(Context context, String params) {
        // With a null context nothing is registered.
        if (context == null) {
            return;
        }
        // params are handed to JalrovikManager.register unchanged.
        JalrovikManager.register(context, params);
    }

    @Override
    public boolean isSupport(Context context) {
        if (context == null) {
            return false;
        }
        // A null context reports unsupported without asking JalrovikManager.
        return JalrovikManager.isInstalled(context);
    }

    @Override
    public void sendPay(Context context, String requestObject) {
        // Cleared first so a null context leaves no request from an earlier call behind.
        mHeyTapRequest = null;
        if (context == null) {
            return;
        }
        // requestObject must be JSON for HeyTapRequestEntity. Its six fields go into PayRequest2 in
        // this order.
        mHeyTapRequest = JsonUtils.fromJson(requestObject, HeyTapRequestEntity.class);
        JalrovikManager.pay(context, new PayRequest2(
                mHeyTapRequest.prePayId,
                mHeyTapRequest.mchId,
                mHeyTapRequest.nonce,
                mHeyTapRequest.sign,
                mHeyTapRequest.ext,
                mHeyTapRequest.timestamp));
    }

    @Override
    public void setStatisticsEventListener(OnStatisticsEventListener listener) {
        // Passing null turns statistics off, since dealResult checks the listener before building
        // the event.
        this.mStatisticListener = listener;
    }
}
