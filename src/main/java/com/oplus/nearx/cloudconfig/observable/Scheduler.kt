/*
 * Decides on which thread a delivery runs: the main scheduler runs work on the Android main
 * looper, and the io scheduler hands it to a shared executor. Observable's observeOn and
 * subscribeOn ask getWorker for a Worker at each delivery and call execute on it.
 */
package com.oplus.nearx.cloudconfig.observable

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Scheduler private constructor(private val onMain: Boolean = false) {


    /**
     * Created on first use and reused, so the main scheduler posts through one Handler.
     */
    private val mainWorker: MainWorker by lazy {
        MainWorker()
    }

    interface Worker {
        fun execute(action: Runnable)
    }

    class ExecutorWorker(private val executor: Executor) : Worker {
        override fun execute(action: Runnable) {
            executor.execute(action)
        }
    }

    class MainWorker : Worker {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(action: Runnable) {
            // On the main thread the action runs inline and synchronously; from any other thread
            // it is queued and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run()
            } else {
                handler.post { action.run() }
            }
        }
    }

    fun getWorker(): Worker {
        return if (onMain) {
            mainWorker
        } else {
            // A new wrapper on each call that reads ioExecutor at that moment, so setIoExecutor
            // also affects later deliveries through existing io schedulers.
            ExecutorWorker(ioExecutor)
        }
    }


    companion object Companion {


        //线程池定义
        private var ioExecutor = Executors.newFixedThreadPool(
            5
        )


        /**
         * The replaced executor is not shut down here.
         */
        fun setIoExecutor(executor: ExecutorService) {
            ioExecutor = executor
        }

        fun execute(task: Runnable) {
            ioExecutor.execute(task)
        }

        private val ioScheduler = Scheduler()

        @JvmStatic
        fun getIoScheduler(): Scheduler {
            return ioScheduler
        }

        @JvmStatic
        fun io(): Scheduler = ioScheduler

        /**
         * Only these two instances exist, since the constructor is private.
         */
        private val mainScheduler = Scheduler(true)

        @JvmStatic
        fun getMainScheduler(): Scheduler {
            return mainScheduler
        }

    }
}
