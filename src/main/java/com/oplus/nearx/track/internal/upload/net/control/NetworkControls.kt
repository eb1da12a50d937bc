/*
 * Two NetworkControl implementations send one HttpRequest and wrap the reply in an HttpResponse.
 * One goes through OkHttp with a DNS resolver shared by every instance; the other goes through
 * HttpURLConnection. Both catch any exception and return code -1, with the exception's text as the
 * message.
 */
package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.upload.net.OkHttpDns
import http.HttpRequest
import http.HttpResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** Sends one request; a failure to connect comes back as code -1. */
interface NetworkControl {
    fun execute(): HttpResponse
}

class OkHttpClientNetworkControl(appId: Long, private val request: HttpRequest) : NetworkControl {
    override fun execute(): HttpResponse = try {
        // A new client is built for each call, with the request's timeouts in milliseconds.
        val client = OkHttpClient.Builder()
            .dns(dns)
            .connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(request.readTimeout, TimeUnit.MILLISECONDS)
            .build()
        val builder = Request.Builder().url(request.fullUrl())
        request.headers.forEach { (key, value) -> builder.header(key, value) }
        val body = request.body?.toRequestBody(request.headers["Content-Type"]?.toMediaTypeOrNull())
        // GET never sends a body; other methods send the body typed by its Content-Type header, or
        // an empty body when there is none, since OkHttp rejects a null body for methods such as
        // POST.
        builder.method(request.method, if (request.method == "GET") null else body ?: ByteArray(0).toRequestBody())
        client.newCall(builder.build()).execute().use { response ->
            HttpResponse(response.code, response.message, response.headers.toMap(), response.body?.bytes())
        }
    } catch (e: Exception) {
        HttpResponse(-1, e.toString(), emptyMap(), null)
    }

    private companion object {
        val dns by lazy { OkHttpDns() }
    }
}

class HttpsURLConnectionNetworkControl(appId: Long, private val request: HttpRequest) : NetworkControl {
    override fun execute(): HttpResponse = try {
        val connection = URL(request.fullUrl()).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method
            connection.connectTimeout = request.connectTimeout.toInt()
            connection.readTimeout = request.readTimeout.toInt()
            request.headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            // The body is written only for methods other than GET.
            request.body?.takeIf { request.method != "GET" }?.let { body ->
                connection.doOutput = true
                connection.outputStream.use { it.write(body) }
            }
            val code = connection.responseCode
            // From code 400 up the error stream is read; when it is null, the response body is
            // null.
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            // The null key holds the status line and is dropped; repeated headers are joined with
            // commas.
            val headers = connection.headerFields.filterKeys { it != null }.mapValues { it.value.joinToString(",") }
            HttpResponse(code, connection.responseMessage ?: "", headers, stream?.use { it.readBytes() })
        } finally {
            // The connection is closed even when reading fails; the outer catch then gives code
            // -1.
            connection.disconnect()
        }
    } catch (e: Exception) {
        HttpResponse(-1, e.toString(), emptyMap(), null)
    }
}
