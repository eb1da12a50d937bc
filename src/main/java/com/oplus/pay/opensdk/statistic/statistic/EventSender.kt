/*
 * Builds one event with "event_id" first and then the params, where a params "event_id" replaces
 * it, and hands it to AutoTraceManager.upload.
 */
package com.oplus.pay.opensdk.statistic.statistic

import android.content.Context

object EventSender {
    @JvmStatic
    fun sendEvent(context: Context, eventId: String, params: Map<String, String>) {
        val event = LinkedHashMap<String, String>()
        event["event_id"] = eventId
        event.putAll(params)
        AutoTraceManager.upload(event)
    }
}
