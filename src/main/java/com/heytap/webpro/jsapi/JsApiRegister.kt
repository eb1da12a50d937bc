/*
 * Keeps a thread-safe table from called name to executor class, filled with five common executors
 * when the object is first used and open to more registrations at any time.
 */
package com.heytap.webpro.jsapi

import com.heytap.webpro.jsbridge.executor.common.CommonCallExecutor
import com.heytap.webpro.jsbridge.executor.common.CommonNetworkStateExecutor
import com.heytap.webpro.jsbridge.executor.common.CommonSDKVersionExecutor
import com.heytap.webpro.jsbridge.executor.common.CommonStatusBarExecutor
import com.heytap.webpro.jsbridge.executor.common.CommonToastExecutor
import java.util.concurrent.ConcurrentHashMap

/**
 * Executor classes by the name a page calls ("product.method", or "method" alone). The common
 * executors are held from the start.
 */
object JsApiRegister {

    /**
     * ConcurrentHashMap lets lookups run while other threads register; it rejects null names and
     * classes.
     */
    private val executors: MutableMap<String, Class<*>> = ConcurrentHashMap()

    init {
        registerJsApiExecutor("toast", CommonToastExecutor::class.java)
        registerJsApiExecutor("call", CommonCallExecutor::class.java)
        registerJsApiExecutor("status_bar", CommonStatusBarExecutor::class.java)
        registerJsApiExecutor("network_state", CommonNetworkStateExecutor::class.java)
        registerJsApiExecutor("sdk_version", CommonSDKVersionExecutor::class.java)
    }

    fun registerJsApiExecutor(name: String, clazz: Class<*>) {
        // A later registration under the same name replaces the earlier class, including a common
        // one.
        executors[name] = clazz
    }

    fun getJsApiExecutor(name: String): Class<*>? {
        // Null when nothing is registered under that exact name.
        return executors[name]
    }
}
