package com.heytap.nearx.track.internal.common

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Waits for one result for its data: the callback hears the first complete or fail, or a failure
 * once the timeout has passed.
 */
class TimeoutObserver<T>(val data: T, timeoutMs: Long, private val callback: (result: T?, success: Boolean) -> Unit) {
    private val done = AtomicBoolean(false)

    init {
        timer.schedule({ fail(null) }, timeoutMs, TimeUnit.MILLISECONDS)
    }

    fun complete(result: T) {
        if (done.compareAndSet(false, true)) callback(result, true)
    }

    fun fail(error: Throwable?) {
        if (done.compareAndSet(false, true)) callback(null, false)
    }

    private companion object {
        val timer = Executors.newSingleThreadScheduledExecutor()
    }
}
