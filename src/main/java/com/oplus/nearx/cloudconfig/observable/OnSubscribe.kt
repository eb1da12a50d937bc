/*
 * Hook run for each subscription, receiving the new observer as callback.
 */
package com.oplus.nearx.cloudconfig.observable

interface OnSubscribe<T> {

    fun subscribe(subscriber: (T) -> Unit)

}
