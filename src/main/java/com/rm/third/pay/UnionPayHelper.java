/*
 * Starts a payment from a JSON string whose appPayRequest object picks the route. A "tn" key goes
 * to the UnionPay plugin through UPPayAssistEx, a "MerOrderNo" key opens MainActivity through a
 * headless PayResultFragment that turns its activity result into listener calls, and anything else
 * fails at once with an empty error. The tn check runs first, so an object with both keys takes
 * the UnionPay route. The other CommonPayHelper methods keep no state.
 */
package com.rm.third.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valbedor.mobilepayment.activity.MainActivity;
import com.valbedor.mobilepayment.utils.PayUtils;
import com.lanmenix.rule.common.statistics.OnStatisticsEventListener;
import com.lanmenix.rule.store.pay.CommonPayHelper;
import com.lanmenix.rule.store.pay.PayResultListener;
import com.unionpay.UPPayAssistEx;

public class UnionPayHelper implements CommonPayHelper {
    @Override
    public void startPay(FragmentActivity activity, String jsonParams, PayResultListener listener) {
        // Without a listener nothing starts, since no outcome could be reported.
        if (listener == null) {
            return;
        }
        // An empty string is reported as onError("") before any parsing.
        if (TextUtils.isEmpty(jsonParams)) {
            listener.onError("");
            return;
        }
        // Malformed JSON makes fastjson throw here; nothing in this method catches it, so it
        // reaches the caller.
        JSONObject jsonObject = JSON.parseObject(jsonParams);
        JSONObject appPayRequest = jsonObject.getJSONObject("appPayRequest");
        JSONObject appPayRequest2 = jsonObject.getJSONObject("appPayRequest");
        if (appPayRequest != null && appPayRequest.containsKey("tn")) {
            // Without the UnionPay app nothing is started and no result will come.
            if (UPPayAssistEx.startPay(activity, null, null, appPayRequest.getString("tn"), "00") != UPPayAssistEx.PLUGIN_VALID) {
                listener.onError("");
            }
            return;
        }
        if (appPayRequest2 != null && appPayRequest2.containsKey("MerOrderNo")) {
            // A MerOrderNo request opens the ValbeDor activity with the whole appPayRequest as
            // JSON. The result returns under request code 1114 to the fragment that started it.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("orderInfo", appPayRequest2.toJSONString());
            intent.putExtra("mode", "00");
            PayResultFragment.start(activity, intent, 1114, listener);
            return;
        }
        // Reached when appPayRequest is missing or has neither key.
        listener.onError("");
    }

    /**
     * Starts the plugin from a fragment of the paying screen, which gets the plugin's result and
     * hands it to the listener: RESULT_OK is paid, a result code is an error, none is a cancel.
     */
    public static class PayResultFragment extends Fragment {
        private int requestCode;
        private PayResultListener listener;

        /**
         * commitNow attaches the fragment synchronously, which startActivityForResult on the next
         * line needs, since a fragment not yet added to an activity throws there.
         */
        static void start(FragmentActivity activity, Intent intent, int requestCode, PayResultListener listener) {
            PayResultFragment fragment = new PayResultFragment();
            fragment.requestCode = requestCode;
            fragment.listener = listener;
            // Added without a view or tag, so each call adds its own fragment, matched by its own
            // request code and listener.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
            fragment.startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results for another request code are ignored and the fragment stays attached.
            if (requestCode != this.requestCode || listener == null) {
                return;
            }
            // RESULT_OK means success whatever the data holds; otherwise null data or a missing
            // response code means cancel, and a present code gives onError with the description
            // extra, which may be null.
            String code = data == null ? null : data.getStringExtra(PayUtils.EXTRA_RESP_CODE);
            if (resultCode == Activity.RESULT_OK) {
                listener.onSuccess();
            } else if (code == null) {
                listener.onCancel();
            } else {
                listener.onError(data.getStringExtra(PayUtils.EXTRA_RESP_DESC));
            }
            // Removed after one result; commitAllowingStateLoss avoids the exception a plain
            // commit throws once the activity's state has been saved.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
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
