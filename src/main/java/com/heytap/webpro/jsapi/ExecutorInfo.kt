/*
 * Pairs a JS API executor with its run-on-UI-thread flag.
 */
package com.heytap.webpro.jsapi

internal data class ExecutorInfo(val executor: IJsApiExecutor, val uiThread: Boolean)
