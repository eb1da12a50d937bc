/*
 * Shared base for upload requests tied to one appId. Subclasses implement sendRequest, buildParams
 * and buildSign, and reuse encrypt and buildQueryString. appKey and appSecret are read from
 * TrackApi on every access, not cached.
 */
package com.oplus.nearx.track.internal.upload.request

import b6.AesUtils
import b6.EncodeUtils
import com.oplus.nearx.track.TrackApi
import http.HttpResponse

internal abstract class BaseUploadRequest constructor(protected val appId: Long) {
    protected val appKey: String
        get() {
            return TrackApi.obtain(appId).getAppKey()
        }

    protected val appSecret: String
        get() {
            return TrackApi.obtain(appId).getAppSecret()
        }

    abstract fun sendRequest(uploadHost: String, content: String): HttpResponse

    protected abstract fun buildParams(appId: Long, iv: String): Map<String, String>

    protected abstract fun buildSign(
        paramMap: Map<String, String>,
        data: ByteArray?,
        appSecret: String
    ): String?

    protected fun encrypt(body: ByteArray, aesKey: String): Pair<ByteArray, String> {
        // Returns the ciphertext and the IV string. When encryptWithIv gives null, it returns an
        // empty array and an empty string, and subclasses treat that empty string as "no iv".
        return AesUtils.encryptWithIv(body, EncodeUtils.decodeKey(aesKey)) ?: (byteArrayOf() to "")
    }

    /**
     * Keys are sorted, so {timestamp=9, nonce=1200} yields "nonce=1200&timestamp=9". The final
     * substring drops the trailing "&".
     */
    protected fun buildQueryString(paramMap: Map<String, String>): String? {
        val builder = StringBuilder()
        val keys = ArrayList(paramMap.keys)
        keys.sort()
        for (key in keys) {
            builder.append(key)
            builder.append("=")
            builder.append(paramMap[key])
            builder.append("&")
        }
        return builder.toString().substring(0, builder.length - 1)
    }

    companion object {
        private const val TAG = "BaseNetwork"
    }

}
