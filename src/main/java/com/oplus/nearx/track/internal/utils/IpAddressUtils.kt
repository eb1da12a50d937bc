package com.oplus.nearx.track.internal.utils

object IpAddressUtils {
    private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")
    private val IPV6 = Regex("^[0-9a-fA-F:]*:[0-9a-fA-F:.]*$")

    fun isIPv4Address(ip: String): Boolean = IPV4.matches(ip)

    fun isIPv6Address(ip: String): Boolean = ip.count { it == ':' } >= 2 && IPV6.matches(ip)

    fun ipv4ToBytes(ip: String): ByteArray = ip.split('.').map { it.toInt().toByte() }.toByteArray()
}
