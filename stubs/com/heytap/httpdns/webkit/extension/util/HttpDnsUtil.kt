// Stand-in for the HttpDns SDK's request and logging types (no registry serves the SDK): the
// request the service hands to the host's HttpDnsRequestHandler, its response, and the
// environment, log level and log listener settings.
package com.heytap.httpdns.webkit.extension.util

enum class DnsEnv { TEST, RELEASE }

enum class DnsLogLevel { LEVEL_VERBOSE, LEVEL_NONE }

interface DnsLogListener {
    fun v(tag: String, format: String, throwable: Throwable?): Boolean
    fun d(tag: String, format: String, throwable: Throwable?): Boolean
    fun i(tag: String, format: String, throwable: Throwable?): Boolean
    fun w(tag: String, format: String, throwable: Throwable?): Boolean
    fun e(tag: String, format: String, throwable: Throwable?): Boolean
}

class DnsRequest(
    private val url: String,
    private val params: Map<String, Any>,
    private val headers: Map<String, String> = emptyMap(),
    private val extras: Map<String, Any> = emptyMap()
) {
    fun getUrl(): String = url
    fun getParams(): Map<String, Any> = params
    fun getHeaders(): Map<String, String> = headers
    fun getExtras(): Map<String, Any> = extras
}

class DnsResponse(
    val code: Int,
    val message: String,
    val headers: Map<String, String>,
    private val body: () -> ByteArray?,
    length: () -> Long,
    val extras: LinkedHashMap<String, Any>
) {
    fun bodyBytes(): ByteArray? = body()
}

interface HttpDnsRequestHandler {
    fun doRequest(request: DnsRequest): DnsResponse
}
