/*
 * Turns any object into a JSON string through one shared Gson.
 */
package com.oplus.pay.opensdk.statistic.statistic

import com.google.gson.Gson

object JsonSerializer {
    private val gson = Gson()

    fun serialize(value: Any): String = gson.toJson(value)
}
