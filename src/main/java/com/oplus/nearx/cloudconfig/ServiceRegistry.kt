/*
 * Keeps one implementation per class in a concurrent map; registering a class again replaces the
 * earlier one, and absent classes give null.
 */
package com.oplus.nearx.cloudconfig

import java.util.concurrent.ConcurrentHashMap

/** The components of one controller, by type. */
class ServiceRegistry {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T> register(clazz: Class<T>, impl: T) {
        services[clazz] = impl as Any
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(clazz: Class<T>): T? = services[clazz] as T?
}
