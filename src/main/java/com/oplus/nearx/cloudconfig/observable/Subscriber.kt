package com.oplus.nearx.cloudconfig.observable

/**
 * Without onErrorHandler, errors are dropped. setDisposable receives the handle from the
 * auto-dispose subscribe calls, which is disposed after the first value.
 */
class Subscriber<T>(
    private val onNext: (T) -> Unit,
    private val onErrorHandler: ((Throwable) -> Unit)? = null
) : Observer<T> {

    override fun invoke(p1: T) {
        onNext.invoke(p1)
        received = true
        disposable?.dispose()
    }

    override fun onError(e: Throwable) {
        onErrorHandler?.invoke(e)
    }

    @Volatile
    private var disposable: Disposable? = null

    /** Set once the first value went through, so a later handle is disposed at once. */
    @Volatile
    private var received = false

    fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
        if (received) {
            disposable.dispose()
        }
    }

}
