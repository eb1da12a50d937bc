/*
 * Wraps the process's default uncaught exception handler once, logging failures whose stack passes
 * through this SDK's package before the earlier handler runs.
 */
package com.heytap.nearx.tangramconfig.stat

import android.content.Context
import android.util.Log

/**
 * Logs uncaught exceptions thrown from inside the config SDK before the app's handler sees them.
 */
object TrackExceptionState {

    @Volatile
    private var registered = false

    @Synchronized
    fun registerExceptionCollector(context: Context, module: String) {
        // Only the first call installs the handler; later calls, even for another module, are
        // ignored.
        if (registered) return
        registered = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (e.stackTrace.any { it.className.startsWith("com.heytap.nearx.tangramconfig") }) {
                Log.e("TangramConfig", "uncaught in ${context.packageName} [$module] on ${thread.name}", e)
            }
            // The earlier handler always runs, so the app's own crash handling still sees every
            // exception.
            previous?.uncaughtException(thread, e)
        }
    }
}
