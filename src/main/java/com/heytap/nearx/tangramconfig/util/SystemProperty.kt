package com.heytap.nearx.tangramconfig.util

/**
 * Reads a system property; null when it can't be read.
 */
object SystemProperty {

    @JvmStatic
    fun get(key: String): String? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String?
    } catch (e: Exception) {
        null
    }
}
