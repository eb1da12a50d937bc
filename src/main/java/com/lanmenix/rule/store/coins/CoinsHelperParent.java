/*
 * Contract for the credits helper: pick the test or live environment, initialise with an app code,
 * open the credit history and register statistics; StoreActivityStartListener calls init before
 * opening the history.
 */
package com.lanmenix.rule.store.coins;

import android.app.Activity;
import android.content.Context;

import com.lanmenix.rule.store.common.CommonStatisticsListener;

public interface CoinsHelperParent {
    void changeEnv(boolean isTest);

    void init(Context context, boolean isLogEnable, String appCode);

    void startCreditHistoryActivity(Activity activity, String appCode);

    void registerStatistics(CommonStatisticsListener statistics);
}
