/*
 * Keeps a per-config count of running dispatch blocks in one process-wide instance, so
 * existRunningLogic can tell whether any block naming a config has not yet finished.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Knows which configs have a check or a task running in this process.
 */
class LogicDispatcher private constructor() {

    /**
     * Counts rather than flags, so overlapping dispatches of one config keep it marked until the
     * last one ends; entries stay at zero and are never removed.
     */
    private val running = ConcurrentHashMap<String, AtomicInteger>()

    fun existRunningLogic(configId: String): Boolean = (running[configId]?.get() ?: 0) > 0

    fun <R> dispatch(configIds: List<String>, block: () -> R): R {
        // A config listed twice is counted twice and released twice.
        configIds.forEach { running.getOrPut(it) { AtomicInteger() }.incrementAndGet() }
        try {
            return block()
        } finally {
            // Runs even when block throws, so a failure never leaves a config marked running.
            configIds.forEach { running[it]?.decrementAndGet() }
        }
    }

    companion object {
        private val instance = LogicDispatcher()

        @JvmStatic
        fun getInstance(): LogicDispatcher = instance
    }
}
