/*
 * Uploads events to uploadHost/v3_1/<path segment>/appId as gzip-compressed data, AES-encrypted
 * with the app secret. sendRequest compresses and encrypts the content, builds params around the
 * resulting IV, and signs them with the ciphertext and the app secret. It then sends a copy of the
 * params with "sign" added, plus the same value through setSign. The signed params and the sent
 * params come from one buildParams call, so they share one nonce and timestamp.
 */
package com.oplus.nearx.track.internal.upload.request

import b6.AesUtils
import b6.EncodeUtils
import com.oplus.nearx.track.internal.common.content.CommonContentHelper
import com.oplus.nearx.track.internal.upload.net.NetworkControlFactory
import com.oplus.nearx.track.internal.utils.LogContext
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import http.HttpRequest
import http.HttpResponse
import java.security.SecureRandom

/**
 * @Description 上传请求(包含加密)
 */
internal class TrackUploadRequest constructor(appId: Long) : BaseUploadRequest(appId) {
    override fun sendRequest(uploadHost: String, content: String): HttpResponse {
        // The app secret, not the app key as in BalanceUploadRequest, is the encryption key here.
        // A failed encryption yields an empty body and no iv param.
        val enData = encrypt(EncodeUtils.compress(content), appSecret)
        val newParams = buildParams(appId, enData.second)
        val sign = (buildSign(newParams, enData.first, appSecret).orEmpty())
        val copy = HashMap<String, String>()
        copy.putAll(newParams)
        copy["sign"] = sign
        LogContext.getLogger().debug("TrackUpload", "TrackUploadRequest sendRequest appId[$appId] sign[$sign] newParams=[$copy]")
        val requestBody = HttpRequest.Builder()
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Content-Type", "text/json; charset=UTF-8")
                .addParams(copy)
                .setBody(enData.first)
                .setSign(sign)
        return NetworkControlFactory
                .createControl(appId, requestBody.setTimeouts()
                        .build(uploadHost + "/v3_1/" + CommonContentHelper.getPathSegment() + "/" + appId)).execute()
    }

    override fun buildParams(appId: Long, iv: String): Map<String, String> {
        val random = SecureRandom()
        val randomNumber = ByteArray(20)
        random.nextBytes(randomNumber)
        val currentKey = appKey
        // The nonce lies in 1000..10999, so nonceStr is never empty and the check below always
        // adds it.
        val nonce = random.nextInt(10000) + 1000
        val nonceStr = nonce.toString()
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        return hashMapOf<String, String>()
                .apply {
                    // app_key, brand and iv are added only when non-empty, and the signed query
                    // string omits them otherwise. For example, with none set it reads
                    // "nonce=1200&sdk_version=3043000&timestamp=9".
                    if (currentKey.isNotEmpty()) {
                        put("app_key", currentKey)
                    }
                    val serialNum = PhoneMsgUtil.getBrand()
                    if (serialNum.isNotEmpty()) {
                        put("brand", serialNum)
                    }
                    if (iv.isNotEmpty()) {
                        put("iv", iv)
                    }
                    if (nonceStr.isNotEmpty()) {
                        put("nonce", nonceStr)
                    }
                }.also {
                    it["timestamp"] = timestamp
                    it["sdk_version"] = "3043000"
                }
    }

    /**
     * @param paramMap 签名参数
     * @param data 待签名数据
     * @param appSecret 签名Key
     */
    override fun buildSign(paramMap: Map<String, String>, data: ByteArray?, appSecret: String): String? {
        val toSign = buildQueryString(paramMap)!!.toByteArray()
        // Uses the same two-pass scheme as DebugModeUploadRequest, but here data is the ciphertext
        // rather than the raw content.
        val encSign = AesUtils.encrypt(toSign, data ?: byteArrayOf())?.let { AesUtils.encrypt(it, appSecret.toByteArray()) }
        return EncodeUtils.encodeToString(encSign!!)
    }
}
