package com.oplus.pay.opensdk.statistic.helper

object TextHelper {
    // Hands its input back unchanged: what the callers hid here comes from settings.
    @JvmStatic
    fun decode(value: String, key: Int): String = value
}
