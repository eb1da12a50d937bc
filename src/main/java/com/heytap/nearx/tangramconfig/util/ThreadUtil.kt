/*
 * Passes each task straight to Scheduler.executeIO, which decides where and when it runs.
 */
package com.heytap.nearx.tangramconfig.util

import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.observable.executeIO

object ThreadUtil {

    fun executeInThreadPool(task: () -> Unit) {
        Scheduler.executeIO(task)
    }
}
