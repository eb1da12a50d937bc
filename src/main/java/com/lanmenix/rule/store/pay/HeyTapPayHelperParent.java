/*
 * Contract for a separate pay helper: initialise it, check device support, send a request string,
 * process a result with its error number and order id, and take a statistics listener.
 */
package com.lanmenix.rule.store.pay;

import android.app.Activity;
import android.content.Context;

import com.lanmenix.rule.common.statistics.OnStatisticsEventListener;

public interface HeyTapPayHelperParent {
    void dealResult(Activity activity, String resultString, String errorNo, String orderId);

    void init(Context context, String params);

    boolean isSupport(Context context);

    void sendPay(Context context, String requestObject);

    void setStatisticsEventListener(OnStatisticsEventListener listener);
}
