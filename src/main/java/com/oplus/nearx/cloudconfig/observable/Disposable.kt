package com.oplus.nearx.cloudconfig.observable

/**
 * Removes one subscriber. When none remain, the Observable's onDispose runs.
 */
interface Disposable {


    /**
     * Stops observing the Observable that this Disposable belongs to.
     */
    fun dispose()
}
