package com.oplus.pay.opensdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.client.platform.opensdk.pay.ResultCallback
import com.oplus.pay.opensdk.model.PayParameters
import com.oplus.pay.opensdk.statistic.helper.StatisticLogger
import com.oplus.pay.opensdk.utils.PayConstants
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Waits for the pay app's result of one pay and hands it to the caller's callback, then
 * unregisters itself. A result for another partner order is not this pay's; closing the system
 * dialogs (the user left for home) is only logged. Of the receivers registered for one callback
 * the latest answers; the older ones unregister themselves unheard.
 */
class PaySdkReceiver(private val payParameters: PayParameters) : BroadcastReceiver() {

    init {
        payParameters.resultCallback?.let { synchronized(latest) { latest[it] = WeakReference(this) } }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val callback = payParameters.resultCallback
        if (callback != null && synchronized(latest) { latest[callback]?.get() } !== this) {
            context.applicationContext.unregisterReceiver(this)
            return
        }
        if (intent.action != PayConstants.PAY_RECEIVER_ACTION) {
            StatisticLogger.info("PaySdkReceiver ${intent.action}")
            return
        }
        val partnerOrder = intent.getStringExtra(PayConstants.EXTRA_PARTNER_ORDER)
        if (partnerOrder != null && payParameters.mPartnerOrder != null && partnerOrder != payParameters.mPartnerOrder) {
            return
        }
        val code = intent.getIntExtra(PayConstants.EXTRA_CODE, -1)
        val msg = intent.getStringExtra(PayConstants.EXTRA_MSG) ?: ""
        StatisticLogger.info("PaySdkReceiver result $code $msg")
        context.applicationContext.unregisterReceiver(this)
        callback?.onResult(code, msg)
    }

    private companion object {
        val latest = WeakHashMap<ResultCallback, WeakReference<PaySdkReceiver>>()
    }
}
