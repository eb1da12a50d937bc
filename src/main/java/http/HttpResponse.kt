package http

/** The answer to an HttpRequest; code -1 with the error as message when nothing came back. */
class HttpResponse(
    private val code: Int,
    private val message: String,
    private val headers: Map<String, String>,
    private val body: ByteArray?
) {
    fun getCode(): Int = code

    fun getMessage(): String = message

    fun getHeaders(): Map<String, String> = headers

    fun getBody(): ByteArray? = body

    fun getContentLength(): Long = body?.size?.toLong() ?: 0L

    fun isSuccess(): Boolean = code in 200..299
}
