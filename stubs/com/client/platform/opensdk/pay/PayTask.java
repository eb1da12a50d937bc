// Stand-in for the pay SDK's task (payment service, not rebuilt). The SDK hands orders to the
// phone's pay app; there is none here, so nothing is paid and no auto-renewal is offered.
package com.client.platform.opensdk.pay;

import android.content.Context;

public final class PayTask {
    private PayTask() {
    }

    /** Whether the pay app offers auto-renewal. */
    public static boolean p(Context context) {
        return false;
    }

    /** Pays the order; true once paid. */
    public static boolean pay(Context context, String order) {
        return false;
    }
}
