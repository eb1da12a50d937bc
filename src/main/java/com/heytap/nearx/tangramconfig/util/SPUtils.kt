/*
 * Holds one SharedPreferences handle set by init; before init runs, reads return the caller's
 * default and writes do nothing.
 */
package com.heytap.nearx.tangramconfig.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own preferences, one file per process.
 */
object SPUtils {

    @Volatile
    private var preferences: SharedPreferences? = null

    fun init(context: Context, processName: String) {
        if (preferences == null) {
            // Only the part after the first colon names the file: "com.app:push" gives
            // "tangram_sp_push", while "com.app" has no colon, so the suffix is empty and the file
            // is "tangram_sp".
            val suffix = processName.substringAfter(':', "").let { if (it.isEmpty()) "" else "_$it" }
            preferences = context.getSharedPreferences("tangram_sp$suffix", Context.MODE_PRIVATE)
        }
    }

    fun getString(key: String, defaultValue: String): String = preferences?.getString(key, defaultValue) ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = preferences?.getLong(key, defaultValue) ?: defaultValue

    fun putLong(key: String, value: Long) {
        preferences?.edit()?.putLong(key, value)?.apply()
    }
}
