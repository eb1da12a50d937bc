/*
 * Collects the named steps of one config update and logs each one with the config code. finish or
 * fail logs the result. Only when the instance was sampled at creation does it also record one
 * custom event under CATEGORY. That event holds the event fields plus the steps, joined by commas,
 * and the result.
 */
package com.oplus.nearx.cloudconfig.stat

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.impl.ConfigStateManager
import kotlin.random.Random

/** The steps of one config update; a sample of the finished ones is recorded as a statistic. */
class TaskStat private constructor(
    private val sampled: Boolean,
    private val event: MutableMap<String, String>,
    private val ctrl: CloudConfigCtrl,
    private val log: (String) -> Unit
) {
    private val steps = mutableListOf<String>()

    /**
     * Steps are kept in call order; repeated names stay as separate entries.
     */
    fun step(name: String) {
        steps += name
        log("${event["config_code"]}: $name")
    }

    fun finish() = record("success")

    fun fail(e: Throwable) = record("failed: $e")

    private fun record(result: String) {
        log("${event["config_code"]}: $result")
        if (sampled) {
            ctrl.recordCustomEvent(ctrl.context, CATEGORY, "config_update", event + mapOf("steps" to steps.joinToString(","), "result" to result))
        }
    }

    companion object {
        const val CATEGORY = "10014"

        /**
         * Sampling is decided once: Random.nextInt(100) is 0 to 99, so sampleRatio 10 records
         * about 10 in 100 tasks, 0 records none and 100 or more records all. The conditions go in
         * first, so a condition named like a fixed key, such as product_id, is overwritten.
         */
        fun create(
            sampleRatio: Int, productId: String, configCode: String, configType: Int, version: Int,
            conditionsKey: String, conditions: Map<String, String>, ctrl: CloudConfigCtrl, stateManager: ConfigStateManager,
            log: (String) -> Unit
        ) = TaskStat(
            Random.nextInt(100) < sampleRatio,
            (conditions + mapOf("product_id" to productId, "config_code" to configCode, "config_type" to configType.toString(),
                "config_version" to version.toString(), "conditions_key" to conditionsKey)).toMutableMap(),
            ctrl, log
        )
    }
}
