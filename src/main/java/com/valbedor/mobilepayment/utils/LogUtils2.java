/*
 * Writes info-level log lines under the fixed tag MobilePayment.
 */
package com.valbedor.mobilepayment.utils;

import android.util.Log;

public class LogUtils2 {
    private static final String TAG = "MobilePayment";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
