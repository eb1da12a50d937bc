package com.oplus.pay.opensdk.env

import android.content.Context
import com.oplus.pay.opensdk.config.ServerConfigManager
import config.AppConfig

/**
 * The pay servers' URLs: the host the config server named for the country, else the setting
 * server_url.
 */
object PayEnvUrls {
    @JvmStatic
    fun getUrl(context: Context?, path: String, countryCode: String?): String {
        val host = ServerConfigManager.getServerHost(countryCode).ifEmpty { AppConfig.getValue(context, AppConfig.SERVER_URL) }
        return host.trimEnd('/') + "/" + path.trimStart('/')
    }
}
