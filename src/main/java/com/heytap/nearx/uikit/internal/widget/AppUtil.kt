package com.heytap.nearx.uikit.internal.widget

/**
 * Creates the helper of the given type.
 */
object AppUtil {

    inline fun <reified T> createProxy(): T {
        return T::class.java.newInstance()
    }
}
