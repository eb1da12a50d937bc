package com.oplus.nearx.net

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/** The config SDK's HTTP transport. */
interface ICloudHttpClient {
    /** POSTs the body (GET when it is null); the status code and body, code -1 when unreachable. */
    fun execute(url: String, body: ByteArray?, headers: Map<String, String> = emptyMap()): Pair<Int, ByteArray?>

    companion object {
        private val DEFAULT: ICloudHttpClient by lazy {
            object : ICloudHttpClient {
                private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()

                override fun execute(url: String, body: ByteArray?, headers: Map<String, String>): Pair<Int, ByteArray?> = try {
                    val builder = Request.Builder().url(url)
                    headers.forEach { (key, value) -> builder.header(key, value) }
                    body?.let { builder.post(it.toRequestBody("application/x-protobuf".toMediaType())) }
                    client.newCall(builder.build()).execute().use { it.code to it.body?.bytes() }
                } catch (e: Exception) {
                    -1 to null
                }
            }
        }

        fun defaultClient(): ICloudHttpClient = DEFAULT
    }
}

/** Tells the SDK whether it may go online: the same callback as the other config SDK's. */
typealias INetworkCallback = com.heytap.nearx.tangramconfig.net.INetworkCallback
