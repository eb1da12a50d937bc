package com.oplus.nearx.cloudconfig.observable

/**
 * Without onErrorHandler, errors are dropped. setDisposable receives the handle from the
 * auto-dispose subscribe calls.
 */
class Subscriber<T>(
    private val onNext: (T) -> Unit,
    private val onErrorHandler: ((Throwable) -> Unit)? = null
) : Observer<T> {

    override fun invoke(p1: T) {
        onNext.invoke(p1)
    }

    override fun onError(e: Throwable) {
        onErrorHandler?.invoke(e)
    }

    private var disposable: Disposable? = null

    fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
    }

}
