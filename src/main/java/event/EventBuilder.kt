/*
 * Builds statistic events as string maps for the pay SDK. Every builder goes through one private
 * helper, which puts "log_tag" first, then "event_id", then the builder's own fields in the order
 * it lists them. The event_id is fixed per builder, so one event id can come from several builders
 * with different field sets, as the stat_event variants show.
 */
package event

/**
 * Builds the pay SDK's statistic events: "log_tag", "event_id" and the event's fields, in order.
 */
object EventBuilder {
    /**
     * Every map built here has this value under "log_tag".
     */
    private const val LOG_TAG = "pay_sdk"

    /**
     * linkedMapOf keeps insertion order, so callers that iterate the map see log_tag, event_id,
     * then the fields as given. A field whose key matches an earlier key replaces that value in
     * its existing position.
     */
    private fun event(eventId: String, vararg fields: Pair<String, String>): Map<String, String> =
        linkedMapOf("log_tag" to LOG_TAG, "event_id" to eventId, *fields)

    /**
     * This is the stat_event form with errorCode. The other stat_event builders drop errorCode,
     * add extra2, or add desc and type.
     */
    fun buildStatEvent(input: String, bizNode: String, statusCode: String, bizResult: String, errorCode: String, errorMsg: String, extra: String) =
        event("stat_event", "inputParameters" to input, "bizNode" to bizNode, "statusCode" to statusCode,
            "bizResult" to bizResult, "errorCode" to errorCode, "errorMsg" to errorMsg, "extra" to extra)

    /**
     * Unlike buildStatEvent, this has no errorCode key, so consumers must not expect one.
     */
    fun buildStatEventShort(input: String, bizNode: String, statusCode: String, bizResult: String, errorMsg: String, extra: String) =
        event("stat_event", "inputParameters" to input, "bizNode" to bizNode, "statusCode" to statusCode,
            "bizResult" to bizResult, "errorMsg" to errorMsg, "extra" to extra)

    fun buildStatEventLong(input: String, bizNode: String, statusCode: String, bizResult: String, errorCode: String, errorMsg: String, extra: String, extra2: String) =
        event("stat_event", "inputParameters" to input, "bizNode" to bizNode, "statusCode" to statusCode,
            "bizResult" to bizResult, "errorCode" to errorCode, "errorMsg" to errorMsg, "extra" to extra, "extra2" to extra2)

    fun buildStatEventWithType(input: String, bizNode: String, statusCode: String, bizResult: String, errorMsg: String, desc: String, type: String, extra: String) =
        event("stat_event", "inputParameters" to input, "bizNode" to bizNode, "statusCode" to statusCode,
            "bizResult" to bizResult, "errorMsg" to errorMsg, "desc" to desc, "type" to type, "extra" to extra)

    /**
     * biz_result carries only the input, node, code and result, with no error fields.
     */
    fun buildBizResult(input: String, bizNode: String, bizCode: String, bizResult: String) =
        event("biz_result", "inputParameters" to input, "bizNode" to bizNode, "bizCode" to bizCode, "bizResult" to bizResult)

    /**
     * The extra argument comes before errorMsg in the parameter list, but in the map "extra" is
     * placed last.
     */
    fun buildBizEvent(input: String, bizNode: String, bizCode: String, bizResult: String, errorCode: String, extra: String, errorMsg: String, desc: String, type: String) =
        event("biz_event", "inputParameters" to input, "bizNode" to bizNode, "bizCode" to bizCode, "bizResult" to bizResult,
            "errorCode" to errorCode, "errorMsg" to errorMsg, "desc" to desc, "type" to type, "extra" to extra)

    fun buildHandleEvent(input: String, handler: String, bizNode: String, statusCode: String, bizResult: String, errorMsg: String, desc: String, canHandle: String) =
        event("handle_event", "inputParameters" to input, "handler" to handler, "bizNode" to bizNode, "statusCode" to statusCode,
            "bizResult" to bizResult, "errorMsg" to errorMsg, "desc" to desc, "canHandle" to canHandle)

    /**
     * This is the same as buildHandleEvent plus a trailing "extra" key.
     */
    fun buildHandleEventExtended(input: String, handler: String, bizNode: String, statusCode: String, bizResult: String, errorMsg: String, desc: String, canHandle: String, extra: String) =
        event("handle_event", "inputParameters" to input, "handler" to handler, "bizNode" to bizNode, "statusCode" to statusCode,
            "bizResult" to bizResult, "errorMsg" to errorMsg, "desc" to desc, "canHandle" to canHandle, "extra" to extra)

    fun buildSimpleEvent(input: String, bizNode: String, statusCode: String, bizResult: String) =
        event("simple_event", "inputParameters" to input, "bizNode" to bizNode, "statusCode" to statusCode, "bizResult" to bizResult)

    /**
     * Builds a four-entry map, for example log_tag=pay_sdk, event_id=key_value, key=k, value=v.
     */
    fun buildKeyValue(key: String, value: String) = event("key_value", "key" to key, "value" to value)

    fun buildStatusPair(status: String, desc: String) = event("status", "status" to status, "desc" to desc)

    fun buildErrorPair(errorCode: String, errorMsg: String) = event("error", "errorCode" to errorCode, "errorMsg" to errorMsg)

    fun buildQuadEvent(input: String, bizNode: String, statusCode: String, desc: String) =
        event("quad_event", "inputParameters" to input, "bizNode" to bizNode, "statusCode" to statusCode, "desc" to desc)
}
