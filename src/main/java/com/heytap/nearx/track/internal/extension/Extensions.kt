package com.heytap.nearx.track.internal.extension

import com.oplus.nearx.track.internal.utils.LogContext
import org.json.JSONObject
import java.util.concurrent.Executors

/** The older track SDK's log and background work. */
val logger = LogContext.getLogger()

private val executor = Executors.newSingleThreadExecutor()

fun String.printLog(tag: String) = logger.d(tag, this)

fun JSONObject.copy(): JSONObject = JSONObject(toString())

/** Runs the block on the SDK's background thread, in order. */
fun execute(block: () -> Unit) {
    executor.execute(block)
}
