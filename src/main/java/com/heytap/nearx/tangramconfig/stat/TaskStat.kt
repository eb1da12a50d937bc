/*
 * newStat decides once per task whether it is sampled; setStep forwards progress to the state
 * listener, and onException reports a failure at the step last reached. Only a sampled stat sends
 * its success or failure as a custom event through the controller.
 */
package com.heytap.nearx.tangramconfig.stat

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.impl.CloudConfigStateListener
import kotlin.random.Random

/**
 * The steps of loading one config version: 0 verify, 1 verified, 2 unpacked, 3 opened,
 * 4 stored; a negative step marks where it failed. A sampled stat records the outcome as a
 * statistic event.
 */
class TaskStat private constructor(
    private val sampled: Boolean,
    private val productId: String,
    private val configId: String,
    private val configType: Int,
    private val version: Int,
    private val packageName: String,
    private val conditions: Map<String, String>,
    private val ctrl: TangramConfigCtrl,
    private val stateListener: CloudConfigStateListener,
    private val log: (String) -> Unit
) {
    /**
     * Volatile, so a thread that reads it sees the latest step set.
     */
    @Volatile
    var step: Int = 0
        private set

    fun setStep(step: Int) {
        setStep(step, "")
    }

    fun setStep(step: Int, path: String) {
        this.step = step
        log("config[$configId] v$version step $step $path")
        // A negative step only marks the trace: no loading callback and no event.
        if (step < 0) {
            stateListener.trace(configId).currStep = step
            return
        }
        stateListener.onConfigLoading(configType, configId, step)
        // Reaching step 4 is the success event.
        if (step == 4) record("config_update_success", null)
    }

    /**
     * The step is left as it was, so the event names the last step reached.
     */
    fun onException(e: Throwable) {
        log("config[$configId] v$version failed at step $step: $e")
        stateListener.onConfigLoadFailed(configType, configId, step, e)
        record("config_update_failed", e)
    }

    private fun record(eventId: String, e: Throwable?) {
        if (!sampled) return
        // Conditions go first, so the fixed keys replace any same-named condition; "error" is
        // empty on success.
        val data = conditions + mapOf(
            "product_id" to productId, "package_name" to packageName, "config_id" to configId,
            "config_type" to configType.toString(), "config_version" to version.toString(),
            "step" to step.toString(), "error" to (e?.toString() ?: "")
        )
        ctrl.recordCustomEvent(ctrl.context, "10010", eventId, data)
    }

    companion object {
        /**
         * Random.nextInt(100) gives 0 to 99, so ratio 30 samples about 30 of 100 stats, ratio 0 or
         * below none, and 100 or above all.
         */
        fun newStat(
            ratio: Int,
            productId: String,
            configId: String,
            configType: Int,
            version: Int,
            packageName: String,
            conditions: Map<String, String>,
            ctrl: TangramConfigCtrl,
            stateListener: CloudConfigStateListener,
            log: (String) -> Unit
        ): TaskStat = TaskStat(
            Random.nextInt(100) < ratio, productId, configId, configType, version, packageName,
            conditions, ctrl, stateListener, log
        )
    }
}
