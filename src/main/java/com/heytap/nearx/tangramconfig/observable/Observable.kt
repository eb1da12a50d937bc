package com.heytap.nearx.tangramconfig.observable

/**
 * The config SDK's observable is the sibling library's one; these extensions give it the names
 * this SDK calls it by.
 */
typealias Observable<T> = com.oplus.nearx.cloudconfig.observable.Observable<T>

/**
 * Emits to every subscriber; a null result reaches no one.
 */
operator fun <T> Observable<T>.invoke(result: T) {
    if (result != null) {
        emit(result)
    }
}

fun <T> Observable<T>.onError(e: Throwable) = notifyError(e)

fun <T> Observable<T>.subscribe(onNext: (T) -> Unit, onError: ((Throwable) -> Unit)?): Disposable =
    subscribeWithError(onNext, onError)
