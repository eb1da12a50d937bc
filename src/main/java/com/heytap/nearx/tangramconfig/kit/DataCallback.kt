/*
 * Receives one result of type T, which may be null.
 */
package com.heytap.nearx.tangramconfig.kit

interface DataCallback<T> {
    fun callback(info: T?)
}
