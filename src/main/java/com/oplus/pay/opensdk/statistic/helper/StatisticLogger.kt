/*
 * Writes SDK messages to Android's log under the tag "PaySdk": logInfo and info at info level, log
 * and debug at debug level, error at error level.
 */
package com.oplus.pay.opensdk.statistic.helper

import android.util.Log

object StatisticLogger {
    private const val TAG = "PaySdk"

    @JvmStatic
    fun logInfo(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun error(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun debug(msg: String) {
        Log.d(TAG, msg)
    }
}
