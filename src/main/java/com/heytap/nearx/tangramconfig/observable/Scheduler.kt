/*
 * Reuses the sibling library's Scheduler: executeIO wraps a lambda as a Runnable for execute, and
 * ioExecutor forwards to setIoExecutor.
 */
package com.heytap.nearx.tangramconfig.observable

import java.util.concurrent.ExecutorService
import com.oplus.nearx.cloudconfig.observable.Scheduler as SiblingScheduler

typealias Scheduler = SiblingScheduler

fun SiblingScheduler.Companion.executeIO(task: () -> Unit) = execute(Runnable(task))

fun SiblingScheduler.Companion.ioExecutor(executor: ExecutorService) = setIoExecutor(executor)
