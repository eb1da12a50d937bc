/*
 * Combines a value callback and an error callback in one observer type.
 */
package com.oplus.nearx.cloudconfig.observable

interface Observer<T> : Function1<T, Unit>, ErrorObserver {

}
