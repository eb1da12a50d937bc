package com.heytap.nearx.tangramconfig.observable

/**
 * Called once per subscription with that subscriber.
 */
interface OnSubscribe<T> : com.oplus.nearx.cloudconfig.observable.OnSubscribe<T> {

    fun call(subscriber: (T) -> Unit)

    override fun subscribe(subscriber: (T) -> Unit) = call(subscriber)
}
