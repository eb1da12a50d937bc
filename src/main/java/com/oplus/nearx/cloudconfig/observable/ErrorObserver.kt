/*
 * Callback contract for receiving a failure instead of a value.
 */
package com.oplus.nearx.cloudconfig.observable

interface ErrorObserver {


    fun onError(e: Throwable)

}
