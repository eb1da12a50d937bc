package com.client.platform.opensdk.pay;

import android.content.Context;

import com.oplus.pay.opensdk.utils.PayAppUtils;

public class PayTask {
    /**
     * Whether auto-renewal can be signed: it is signed in the pay app, so the pay app must be installed.
     */
    public static boolean p(Context context) {
        return PayAppUtils.getPayVersionCode(context) > 0;
    }

    /**
     * Pays the order; true once paid. Paying happens in the pay app (a payment service not rebuilt
     * here), so no order is ever paid by this call.
     */
    public static boolean pay(Context context, String order) {
        return false;
    }
}
