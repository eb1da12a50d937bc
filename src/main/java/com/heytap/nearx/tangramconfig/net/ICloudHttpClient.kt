package com.heytap.nearx.tangramconfig.net

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * The HTTP transport of the config server.
 */
interface ICloudHttpClient {

    /**
     * POSTs body to url and returns the reply's body; a failed call or a reply other than 2xx
     * throws IOException.
     */
    @Throws(IOException::class)
    fun post(url: String, headers: Map<String, String>, body: ByteArray): ByteArray

    companion object {
        val DEFAULT: ICloudHttpClient = object : ICloudHttpClient {
            private val client by lazy { OkHttpClient() }

            override fun post(url: String, headers: Map<String, String>, body: ByteArray): ByteArray {
                val request = Request.Builder()
                    .url(url)
                    .apply { headers.forEach { (name, value) -> header(name, value) } }
                    .post(body.toRequestBody(headers["Content-Type"]?.toMediaTypeOrNull()))
                    .build()
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} from $url")
                    return response.body?.bytes() ?: ByteArray(0)
                }
            }
        }
    }
}
