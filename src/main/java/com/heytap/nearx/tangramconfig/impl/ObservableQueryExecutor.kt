/*
 * Wraps a config query in an Observable that emits the config code whenever the config's trace
 * reaches a state subscribers should see, and re-runs the query on the IO scheduler for each
 * emission. queryEntities registers this executor with the trace, so the trace calls back into
 * invoke(Int) on every state change. The subscribe hook emits at once if the trace already holds a
 * usable state, and dispose unregisters the executor. The shared firedEvent flag lets the first
 * loaded or failed state fire only once, while success or exception states fire every time.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.isExist
import com.heytap.nearx.tangramconfig.bean.isFailed
import com.heytap.nearx.tangramconfig.bean.isSuccess
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.observable.OnErrorSubscriber
import com.heytap.nearx.tangramconfig.observable.OnSubscribe
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.observable.invoke
import com.heytap.nearx.tangramconfig.observable.onError

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal class ObservableQueryExecutor<T>(private val cloudConfig: TangramConfigCtrl, configCode: String) :
        QueryExecutor<T>(cloudConfig, configCode), (Int) -> Unit, OnErrorSubscriber {

    /**
     * Set after every emission; once true, invoke skips its first-time loaded and failed branches.
     */
    private val firedEvent = AtomicBoolean(false)
    private val trace = cloudConfig.trace(configCode)
    /**
     * On subscribe, emits at once if a result is already usable: after init, a local config that
     * exists or has failed; before init, a network success or failure. Otherwise it waits for a
     * later invoke call.
     */
    private val observable = Observable.create<String>(object : OnSubscribe<String> {
        override fun call(subscriber: (String) -> Unit) {
            val state = trace.state
            if (cloudConfig.isInitialized()) {
                if (state.isExist || state.isFailed) {
                    invokeAndSet("onConfigSubscribed, fireEvent user localResult ${trace.errorInfo()}")
                }
            } else if (state.isSuccess || state.isFailed) {
                invokeAndSet("onConfigSubscribed, fireEvent with netResult $state")
            } else {
                cloudConfig.logger.info(TAG, "onConfigSubscribed, wait for Init ...")
            }
        }
    }, onDispose = {
        trace.unregisterObserver(this)
        cloudConfig.logger.info(TAG, "onDisposed, unregister current observable ... ")
    })

    /**
     * Pushes configCode to subscribers, then marks that an event has fired.
     */
    private fun invokeAndSet(log: String) {
        observable.invoke(configCode)
        firedEvent.set(true)
        cloudConfig.logger.info(TAG, log)
    }

    /**
     * State callback from the trace. Success or an exception state always fires, even if it
     * repeats. An existing config fires only before any other event, after init, and when
     * fireUntilFetched is false. A failure fires only before any other event, after init.
     */
    override fun invoke(state: Int) {
        if (state.isSuccess || trace.isException(state)) {
            invokeAndSet("onConfigChanged, fireEvent with state: ${trace.errorInfo()}...")
        } else if (cloudConfig.isInitialized() && !firedEvent.get()) {
            if (state.isExist && !cloudConfig.fireUntilFetched) {
                invokeAndSet("onConfigLoaded, fireEvent for first time, state: ${trace.errorInfo()}")
            } else if (state.isFailed) {
                invokeAndSet("onConfigFailed, fireEvent for first time, state: ${trace.errorInfo(true)}")
            } else {
                cloudConfig.logger.info(TAG, "onConfigStateChanged,  need not fireEvent, state: ${trace.errorInfo()}")
            }
        } else {
            cloudConfig.logger.info(TAG, "onConfigStateChanged,  needn't fireEvent, state: ${trace.errorInfo()}")
        }
    }

    override fun onError(e: Throwable) {
        observable.onError(e)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R> queryEntities(queryParams: EntityQueryParams, adapter: IDataWrapper): R? {
        // Registers before returning, so later state changes reach invoke; each call registers
        // again.
        trace.registerObserver(this)
        // Each emission runs a fresh realQuery. A null result, or a File with an empty name, goes
        // to onError and maps to null. The Observable itself, not the data, is returned as R.
        return observable.observeOn(Scheduler.io()).map {
            val data = realQuery<Any>(queryParams, adapter)
            if (data == null) {
                onError(IllegalStateException("未匹配到符合条件的数据"))
                null
            } else if (data is File && data.name.isNullOrEmpty()) {
                onError(IllegalStateException("未匹配到符合条件的文件"))
                null
            } else {
                data
            }
        } as R?
    }
}
