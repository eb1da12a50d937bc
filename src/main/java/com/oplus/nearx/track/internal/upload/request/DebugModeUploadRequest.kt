/*
 * Uploads content as plain bytes, with no compression or encryption, to uploadHost/appId.
 * sendRequest builds params holding only app_key (when set) and timestamp, and signs them using
 * the raw content. It then sends a copy of the params with "sign" added, and passes the same value
 * to setSign.
 */
package com.oplus.nearx.track.internal.upload.request

import b6.AesUtils
import b6.EncodeUtils
import com.oplus.nearx.track.internal.upload.net.NetworkControlFactory
import com.oplus.nearx.track.internal.utils.LogContext
import http.HttpRequest
import http.HttpResponse
import java.security.SecureRandom

internal class DebugModeUploadRequest constructor(appId: Long) : BaseUploadRequest(appId) {
    override fun sendRequest(uploadHost: String, content: String): HttpResponse {
        // An empty iv is passed because this buildParams never reads it.
        val newParams = buildParams(appId, "")
        //对原始数据进行签名
        val sign = (buildSign(newParams, content.toByteArray(), appSecret).orEmpty())

        // The signature covers only app_key and timestamp. "sign" goes into a copy, so newParams
        // itself stays unchanged.
        val copy = HashMap<String, String>()
        copy.putAll(newParams)
        copy["sign"] = sign
        LogContext.getLogger().debug(TAG2, "sendRequest appId[$appId] sign[$sign] newParams=[$copy]")
        val requestBody = HttpRequest.Builder()
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Content-Type", "text/json; charset=UTF-8")
                .addParams(copy)
                .setBody(content.toByteArray())
                .setSign(sign)


        val request = requestBody.setTimeouts().build(uploadHost + "/" + appId)
        return NetworkControlFactory
                .createControl(appId, request).execute()
    }

    override fun buildParams(appId: Long, iv: String): Map<String, String> {
        val random = SecureRandom()
        val randomNumber = ByteArray(20)
        random.nextBytes(randomNumber)

        val currentKey = appKey
        val timestamp = (System.currentTimeMillis() / 1000).toString()

        return hashMapOf<String, String>()
                .apply {
                    if (currentKey.isNotEmpty()) {
                        put("app_key", currentKey)
                    }
                }.also {
                    it["timestamp"] = timestamp
                }
    }

    /**
     * @param paramMap 签名参数
     * @param data 待签名数据
     * @param appSecret 签名Key
     */
    override fun buildSign(paramMap: Map<String, String>, data: ByteArray?, appSecret: String): String? {
        val toSign = buildQueryString(paramMap)!!.toByteArray()
        // Makes two AES passes. First the sorted query string is encrypted with the content bytes
        // as key, then that result is encrypted with the app secret bytes. A null from the first
        // pass skips the second, and the !! below then throws.
        val encSign = AesUtils.encrypt(toSign, data ?: byteArrayOf())?.let { AesUtils.encrypt(it, appSecret.toByteArray()) }
        return EncodeUtils.encodeToString(encSign!!)
    }

    companion object {
        const val TAG2 = "DebugModeUploadRequest"
    }
}
