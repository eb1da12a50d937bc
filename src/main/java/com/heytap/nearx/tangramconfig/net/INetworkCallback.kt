package com.heytap.nearx.tangramconfig.net

/**
 * Tells whether the device can reach the config server now; the default assumes it can.
 */
interface INetworkCallback {

    fun isNetworkAvailable(): Boolean

    companion object {
        val DEFAULT: INetworkCallback = object : INetworkCallback {
            override fun isNetworkAvailable(): Boolean = true
        }

        fun defaultCallback(): INetworkCallback = DEFAULT
    }
}
