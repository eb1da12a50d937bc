/*
 * Uploads gzip-compressed, AES-encrypted content to uploadHost/v3/balance/appId. sendRequest
 * compresses and encrypts the content with the app key, then builds params carrying the IV. It
 * signs those params with the ciphertext and the app secret, and executes the request through
 * NetworkControlFactory. Unlike the other request types, the params already hold a digest under
 * "sign", and the request signature goes only through setSign.
 */
package com.oplus.nearx.track.internal.upload.request

import b6.AesUtils
import b6.EncodeUtils
import com.oplus.nearx.track.internal.upload.net.NetworkControlFactory
import com.oplus.nearx.track.internal.utils.LogContext
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import http.HttpRequest
import http.HttpResponse
import java.security.SecureRandom

internal class BalanceUploadRequest constructor(appId: Long) : BaseUploadRequest(appId) {
    override fun sendRequest(uploadHost: String, content: String): HttpResponse {
        // The pair holds the ciphertext first and the IV second. If encryption fails, both are
        // empty, so the body is empty and no iv param is added.
        val enData = encrypt(EncodeUtils.compress(content), appKey)
        val newParams = buildParams(appId, enData.second)
        LogContext.getLogger().debug("TrackBalance", "BalanceUploadRequest sendRequest appId[$appId] newParams=[$newParams]")
        val requestBody = HttpRequest.Builder()
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Content-Type", "text/json; charset=UTF-8")
                .addParams(newParams)
                .setBody(enData.first)
        val sign = buildSign(newParams, enData.first, appSecret).orEmpty()

        val request = requestBody.setSign(sign).setTimeouts().build(uploadHost + "/v3/balance/" + appId)

        return NetworkControlFactory
                .createControl(appId, request).execute()
    }

    override fun buildParams(appId: Long, iv: String): Map<String, String> {
        val random = SecureRandom()
        val randomNumber = ByteArray(20)
        random.nextBytes(randomNumber)

        // nextInt(10000) yields 0..9999, so the nonce falls in 1000..10999.
        val nonce = random.nextInt(10000) + 1000
        val nonceStr = nonce.toString()
        val timestamp = (System.currentTimeMillis() / 1000).toString()

        // The digest covers appId, nonce and timestamp in that order, so all three must match the
        // values sent in the params.
        val signature = EncodeUtils.digest(appId.toString() + nonceStr + timestamp + "SIGN_SALT_PLACEHOLDER")

        return hashMapOf(
                "brand" to PhoneMsgUtil.getBrand(),
                "nonce" to nonceStr,
                "timestamp" to timestamp,
                "sign" to signature,
                "sdk_version" to "3043000",
                "module_id" to appId.toString()
        ).apply {
            if (iv.isNotEmpty()) {
                put("iv", iv)
            }
        }
    }

    /**
     * The ciphertext serves as the AES key for the sorted query string, and a null data gives an
     * empty key. The !! throws if encryption returns null.
     */
    override fun buildSign(paramMap: Map<String, String>, data: ByteArray?, appSecret: String): String? {
        val toSign = buildQueryString(paramMap)!!.toByteArray()
        val key = data ?: byteArrayOf()

        val encSign = AesUtils.encrypt(toSign, key)!!
        return EncodeUtils.encodeWithSecret(encSign, appSecret)
    }
}
