package com.platform.usercenter.trace.rumtime

/**
 * A tracer of its own: adds its fixed fields to each event (the event's own fields win) and hands
 * it to its uploader.
 */
class AutoTraceNew(private val fixed: Map<String, String>, private val uploader: AutoTrace.Uploader) {

    fun upload(map: Map<String, String>) {
        val event = LinkedHashMap(fixed)
        event.putAll(map)
        uploader.upload(event["log_tag"] ?: "", event["event_id"] ?: "", event)
    }
}
