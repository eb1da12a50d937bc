/*
 * Contract for one payment channel: initialise with an activity and a params string, report
 * whether it is ready, run a payment from JSON params into a PayResultListener, possibly consume
 * Back, and release.
 */
package com.lanmenix.rule.store.pay;

import androidx.fragment.app.FragmentActivity;

import com.lanmenix.rule.common.statistics.OnStatisticsEventListener;

public interface CommonPayHelper {
    void startPay(FragmentActivity activity, String jsonParams, PayResultListener listener);

    void init(FragmentActivity activity, String params);

    void release();

    boolean isInitialised();

    boolean onBackPressed();

    void setStatisticsEventListener(OnStatisticsEventListener statisticsEventListener);
}
