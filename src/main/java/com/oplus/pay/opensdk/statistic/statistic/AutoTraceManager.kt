/*
 * Keeps one process-wide AutoTraceNew, built by AutoTraceFactory on the first init call, and
 * forwards upload maps to it. Uploads made before init are dropped.
 */
package com.oplus.pay.opensdk.statistic.statistic

import android.content.Context
import com.platform.usercenter.trace.rumtime.AutoTraceNew
import java.util.concurrent.atomic.AtomicBoolean

object AutoTraceManager {
    @Volatile
    private var autoTrace: AutoTraceNew? = null

    private val initialized = AtomicBoolean(false)

    fun init(context: Context?, inquireMap: Map<String, String>?) {
        // Only the first call builds the tracer; later calls with another context or map are
        // ignored.
        if (initialized.compareAndSet(false, true)) {
            autoTrace = AutoTraceFactory.create(context, inquireMap)
        }
    }

    fun upload(data: Map<String, String>) {
        autoTrace?.upload(data)
    }
}
