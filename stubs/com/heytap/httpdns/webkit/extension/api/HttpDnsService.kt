// Stand-in for the HttpDns SDK's service (no registry serves it): an HTTP-DNS client. A lookup
// asks the HTTP-DNS server named by the setting "httpdns_url" (system property or manifest
// meta-data) through the host's HttpDnsRequestHandler: GET <httpdns_url>?host=<name>, answered by
// IP addresses separated by commas or white space. Without that setting, or on any failure, it
// finds no record, and callers fall back to the system resolver.
package com.heytap.httpdns.webkit.extension.api

import android.content.Context
import config.AppConfig
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel
import com.heytap.httpdns.webkit.extension.util.DnsLogListener
import com.heytap.httpdns.webkit.extension.util.DnsRequest
import com.heytap.httpdns.webkit.extension.util.HttpDnsRequestHandler

class DnsRecord(private val ip: String) {
    fun getIp(): String = ip
}

class HttpDnsConfig private constructor(
    val requestHandler: HttpDnsRequestHandler?,
    val region: String,
    val env: DnsEnv,
    val logLevel: DnsLogLevel,
    val logListener: DnsLogListener?
) {
    class HttpDnsConfigBuilder {
        private var requestHandler: HttpDnsRequestHandler? = null
        private var region = ""
        private var env = DnsEnv.RELEASE
        private var logLevel = DnsLogLevel.LEVEL_NONE
        private var logListener: DnsLogListener? = null

        fun requestHandler(handler: HttpDnsRequestHandler) = apply { requestHandler = handler }
        fun region(region: String) = apply { this.region = region }
        fun env(env: DnsEnv) = apply { this.env = env }
        fun logLevel(level: DnsLogLevel) = apply { logLevel = level }
        fun logListener(listener: DnsLogListener) = apply { logListener = listener }
        fun build() = HttpDnsConfig(requestHandler, region, env, logLevel, logListener)
    }
}

class HttpDnsService private constructor(private val serverUrl: String, private val config: HttpDnsConfig) {

    fun lookup(host: String): List<DnsRecord> {
        val handler = config.requestHandler
        if (serverUrl.isEmpty() || handler == null) {
            return emptyList()
        }
        return try {
            val response = handler.doRequest(DnsRequest(serverUrl, mapOf("host" to host, "region" to config.region)))
            if (response.code != 200) {
                emptyList()
            } else {
                String(response.bodyBytes() ?: ByteArray(0)).split(',', ' ', '\n', '\r', '\t')
                    .filter { it.isNotBlank() }.map { DnsRecord(it.trim()) }
            }
        } catch (e: Exception) {
            if (config.logLevel == DnsLogLevel.LEVEL_VERBOSE) config.logListener?.w("HttpDns", "lookup $host failed", e)
            emptyList()
        }
    }

    companion object {
        fun init(context: Context, config: HttpDnsConfig, callback: (Boolean, HttpDnsService?, String?) -> Unit) {
            callback(true, HttpDnsService(AppConfig.getValue(context, "httpdns_url"), config), null)
        }
    }
}
