/*
 * An immutable request built through its Builder, which defaults to POST, 15,000 ms timeouts, and
 * an empty sign. fullUrl appends the parameters as a URL-encoded query in insertion order.
 */
package http

/**
 * One request of the track SDK's network layer: method, URL with its query parameters, headers,
 * body, sign and timeouts. The network controls send it.
 */
class HttpRequest private constructor(
    val method: String,
    val url: String,
    val params: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray?,
    val sign: String,
    val connectTimeout: Long,
    val readTimeout: Long,
    val extras: Map<String, Any>
) {
    /** The URL with the parameters as its query string. */
    fun fullUrl(): String {
        if (params.isEmpty()) {
            return url
        }
        val query = params.entries.joinToString("&") {
            java.net.URLEncoder.encode(it.key, "UTF-8") + "=" + java.net.URLEncoder.encode(it.value, "UTF-8")
        }
        return url + (if (url.contains('?')) "&" else "?") + query
    }

    class Builder {
        private var method = "POST"
        /**
         * A LinkedHashMap keeps parameters in the order they were added, and adding a repeated key
         * overwrites its value.
         */
        private val params = LinkedHashMap<String, String>()
        private val headers = LinkedHashMap<String, String>()
        private var body: ByteArray? = null
        private var sign = ""
        private var connectTimeout = DEFAULT_TIMEOUT_MS
        private var readTimeout = DEFAULT_TIMEOUT_MS
        private val extras = LinkedHashMap<String, Any>()

        fun method(method: String) = apply { this.method = method }
        fun addParam(key: String, value: String) = apply { params[key] = value }
        fun addParams(map: Map<String, String>) = apply { params.putAll(map) }
        fun addHeader(key: String, value: String) = apply { headers[key] = value }
        fun setBody(body: ByteArray) = apply { this.body = body }
        fun setSign(sign: String) = apply { this.sign = sign }
        fun setExtras(map: Map<String, Any>) = apply { extras.putAll(map) }

        /**
         * Omitting an argument resets that timeout to the default rather than keeping an earlier
         * value.
         */
        fun setTimeouts(connectTimeout: Long = DEFAULT_TIMEOUT_MS, readTimeout: Long = DEFAULT_TIMEOUT_MS) = apply {
            this.connectTimeout = connectTimeout
            this.readTimeout = readTimeout
        }

        /**
         * The builder's own maps are passed in as they are, so one builder's params, headers and
         * extras are the same maps as in the requests it builds.
         */
        fun build(url: String) = HttpRequest(method, url, params, headers, body, sign, connectTimeout, readTimeout, extras)
    }

    companion object {
        const val DEFAULT_TIMEOUT_MS = 15_000L
    }
}
