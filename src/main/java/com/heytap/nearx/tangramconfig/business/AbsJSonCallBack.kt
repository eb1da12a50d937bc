package com.heytap.nearx.tangramconfig.business

/**
 * Receives a JSON config: onData for getData/subcribeData, onDataList for the list calls.
 */
abstract class AbsJSonCallBack<E> {

    open fun onData(data: E) {
    }

    open fun onDataList(data: List<E>) {
    }

    abstract fun onError(code: Int, throwable: Throwable)
}
