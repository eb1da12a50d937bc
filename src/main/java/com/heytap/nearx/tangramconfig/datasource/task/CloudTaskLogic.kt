/*
 * Wraps one step task so that it runs inside the dispatcher for its config code. It runs either on
 * the caller's thread or on the IO scheduler, with the result or error passed to a callback.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.api.IExecutor
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.observable.executeIO
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs a step task now (execute) or on the IO scheduler (enqueue), marked running for its config
 * meanwhile.
 */
class CloudTaskLogic<In, Out>(private val task: ICloudStepTask<In, Out>) : IExecutor<In, Out> {

    private val executed = AtomicBoolean(false)

    @Volatile
    private var canceled = false

    override fun execute(): Out {
        // Cancel is checked only here, before the task starts; a task that is already running is
        // not stopped.
        if (canceled) throw IOException("task of config[${task.configId()}] canceled")
        // Marked before process runs, so isExecuted is true even if process throws.
        executed.set(true)
        return LogicDispatcher.getInstance().dispatch(listOf(task.configId())) { task.process() }
    }

    override fun enqueue(callback: Callback<Out>) {
        Scheduler.executeIO {
            try {
                callback.onResult(execute())
            } catch (e: Exception) {
                callback.onFailure(e)
            }
        }
    }

    override fun cancel() {
        canceled = true
    }

    override fun isExecuted(): Boolean = executed.get()
}

typealias ContentHandleCloudTaskLogic = CloudTaskLogic<UpdateConfigItem, SourceDownRet>

typealias DatabaseHandleCloudTaskLogic = CloudTaskLogic<SourceDownRet, Pair<Boolean, String?>>

typealias FileHandleCloudTaskLogic = CloudTaskLogic<SourceDownRet, String>
