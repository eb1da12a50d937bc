package com.oplus.pay.opensdk.statistic.statistic

import android.content.Context
import com.oplus.pay.opensdk.statistic.PayStatistics
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.trace.rumtime.AutoTraceNew

/**
 * The pay SDK's tracer: each event, with the fields given at init and the current pay's common
 * fields, goes to the report server of the pay's country (China when none is known yet).
 */
object AutoTraceFactory {
    fun create(context: Context?, inquireMap: Map<String, String>?): AutoTraceNew =
        AutoTraceNew(inquireMap ?: emptyMap(), AutoTrace.Uploader { _, _, map ->
            val event = LinkedHashMap(PayStatistics.commonParams())
            event.putAll(map)
            val country = event["countryCode"].orEmpty().ifEmpty { AreaCode.CHINA.value }
            RealTimeUploader.upload(context, country, event.toJsonString())
        })
}
