package com.oplus.pay.opensdk.statistic

import android.app.Activity
import android.content.Context
import com.oplus.pay.opensdk.model.PayParameters
import com.oplus.pay.opensdk.statistic.statistic.EventSender
import com.oplus.pay.opensdk.utils.PayParamsConverter
import java.util.concurrent.ConcurrentHashMap

/**
 * The common fields of the current pay (package, country, tokens, partner order), added to every
 * statistic event, and the pay record event.
 */
object PayStatistics {
    private val commonParams: MutableMap<String, String> = ConcurrentHashMap()

    @JvmStatic
    fun commonParams(): Map<String, String> = HashMap(commonParams)

    @JvmStatic
    fun initCommonParams(context: Context, params: Map<String, String>) {
        commonParams.putAll(params)
    }

    @JvmStatic
    fun saveParameters(context: Context, parameters: PayParameters) {
        initCommonParams(context, PayParamsConverter.toCommonParams(parameters))
    }

    /** Records a pay that needs the pay app installed or updated first. */
    @JvmStatic
    fun recordPay(activity: Activity?, parameters: PayParameters) {
        if (activity == null) return
        saveParameters(activity, parameters)
        EventSender.sendEvent(activity, "event_id_record_pay", PayParamsConverter.toCommonParams(parameters))
    }
}
