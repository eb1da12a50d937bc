/*
 * After attach, each failure reported by the controller schedules one forced update on a daemon
 * timer until the count of failures since the last reset passes retryTimes.
 */
package com.heytap.nearx.tangramconfig.retry

import android.content.Context
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule

/**
 * Tries a failed check again after intervalSeconds, at most retryTimes times in a row.
 */
class CustomRetryPolicy(private val retryTimes: Int, private val intervalSeconds: Long) : IRetryPolicy {

    /**
     * Null until attach, so failures reported before it are ignored.
     */
    private var ctrl: TangramConfigCtrl? = null

    /**
     * Only reset clears this, so failures add up across checks until then.
     */
    private var failures = 0

    private var pending: TimerTask? = null

    /**
     * A daemon thread, so a waiting retry never keeps the process alive.
     */
    private val timer by lazy { Timer("TangramRetry", true) }

    override fun attach(ctrl: TangramConfigCtrl, context: Context, conditions: Map<String, String>) {
        this.ctrl = ctrl
    }

    @Synchronized
    override fun onCheckUpdateFailed(keyList: List<String>) {
        val ctrl = ctrl ?: return
        // With retryTimes 3, failures 1 to 3 each schedule a retry and the fourth does not.
        if (++failures > retryTimes) return
        pending = timer.schedule(intervalSeconds * 1000) {
            ctrl.logger.debug("RetryPolicy", "retry $failures of $retryTimes for $keyList")
            ctrl.innerForceUpdate(true, keyList)
        }
    }

    @Synchronized
    override fun reset() {
        failures = 0
        // Cancels only the last scheduled retry.
        pending?.cancel()
        pending = null
    }
}
