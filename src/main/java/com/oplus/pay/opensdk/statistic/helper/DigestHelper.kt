package com.oplus.pay.opensdk.statistic.helper

import java.security.MessageDigest

object DigestHelper {
    @JvmStatic
    fun f(bytes: ByteArray): String {
        val hashed = MessageDigest.getInstance("MD5").digest(bytes)
        val builder = StringBuilder()
        for (item in hashed) {
            builder.append(String.format("%02x", item))
        }
        return builder.toString()
    }

    // Hands its input back unchanged: what the callers hid here comes from settings.
    @JvmStatic
    fun decode(value: String): String = value
}
