package com.heytap.nearx.tangramconfig.datasource

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.util.SPUtils
import kotlin.random.Random

/**
 * Spreads a product's update checks in time. Its parameters are "<min seconds between two
 * delayed checks>,<max delay seconds>" (default "0,60"), read from the product's interval key and
 * else from the builder's default.
 */
class DiscreteTimeManager(private val ctrl: TangramConfigCtrl) {

    private var enabled = false

    private var lastCheckUpdateTimeKey = ""

    private var minIntervalMs = 0L

    private var maxDelayMs = 60_000L

    @Volatile
    private var discreteTime = -1L

    fun initProductTimeParams(enable: Boolean, intervalParamsKey: String, lastCheckUpdateTimeKey: String, defaultParams: String) {
        enabled = enable
        this.lastCheckUpdateTimeKey = lastCheckUpdateTimeKey
        val params = SPUtils.getString(intervalParamsKey, defaultParams).split(',').mapNotNull { it.trim().toLongOrNull() }
        if (params.size >= 2) {
            minIntervalMs = params[0] * 1000
            maxDelayMs = params[1] * 1000
        }
        ctrl.logger.debug("DiscreteTime", "random time request $enable, min interval $minIntervalMs ms, max delay $maxDelayMs ms")
    }

    fun enableRandomTimeRequest(): Boolean = enabled

    fun isAllowRequestWithLimit(): Boolean =
        System.currentTimeMillis() - SPUtils.getLong(lastCheckUpdateTimeKey, 0L) >= minIntervalMs

    /**
     * The delay of the next check, drawn once until clearDiscreteTimes; drawing it counts as a
     * delayed check for the minimum interval.
     */
    @Synchronized
    fun getDiscreteTime(): Long {
        if (discreteTime < 0) {
            discreteTime = Random.nextLong(0, maxDelayMs + 1)
            SPUtils.putLong(lastCheckUpdateTimeKey, System.currentTimeMillis())
        }
        return discreteTime
    }

    @Synchronized
    fun clearDiscreteTimes() {
        discreteTime = -1L
    }
}
