/*
 * Sends statistic content to a per-country report path with an asynchronous OkHttp POST. upload
 * first sets up the shared client, then checks its inputs, wraps the content in a data array and
 * enqueues the request. UploadCallback only logs the result. If no client was ever created, upload
 * skips the request without logging.
 */
package com.oplus.pay.opensdk.statistic.statistic

import android.content.Context
import android.text.TextUtils
import com.oplus.pay.opensdk.statistic.helper.DigestHelper
import com.oplus.pay.opensdk.statistic.helper.StatisticLogger
import config.AppConfig
import http.HttpClientFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

object RealTimeUploader {
    private const val TAG = "RealTimeUploadHelper"

    @Volatile
    private var httpClient: OkHttpClient? = null

    // Encoded endpoints, decoded once when the object is loaded
    private var encodedChinaUrl: String =
        "`||x{2''zmxgz|&gxiq&`mq|ixegja&kge'ixa'kdamf|'xiq'zmxgz|"
    private var chinaUrl: String =
        DigestHelper.decode("`||x{2''zmxgz|&gxiq&`mq|ixegja&kge'ixa'kdamf|'xiq'zmxgz|")
    private var encodedInUrl: String =
        "`||x{2''zmxgz|%af&gxiq&`mq|ixegjadm&kge'ixa'kdamf|'xiq'zmxgz|"
    private var inUrl: String =
        DigestHelper.decode("`||x{2''zmxgz|%af&gxiq&`mq|ixegjadm&kge'ixa'kdamf|'xiq'zmxgz|")
    private var encodedDefaultUrl: String =
        "`||x{2''zmxgz|%{o&gxiq&`mq|ixegjadm&kge'ixa'kdamf|'xiq'zmxgz|"
    private var defaultUrl: String =
        DigestHelper.decode("`||x{2''zmxgz|%{o&gxiq&`mq|ixegjadm&kge'ixa'kdamf|'xiq'zmxgz|")

    private val encryptedJsonMediaType =
        "application/encrypted-json;charset=utf-8".toMediaTypeOrNull()
    /**
     * Set only once a context is present, so a call with a null context does not block setup on a
     * later call.
     */
    private val initialized = AtomicBoolean(false)

    private const val publicKey =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpgSW5VkZ6/xvh+wMXezrOokNdiupuvuMj4RVJy44byWDupl4H37z907A26RVdFzMeyLUQB4rsDIaXdxCODlljWW+/K96uF5MsDtOFUBw7VlOclIjcYTv/YDQEul8JoXoOuy1Yf3b5sbTpTuVTcl97tAuLJ8PoGe2K7N3B1eUQqQIDAQAB"

    private fun init(context: Context?) {
        if (context == null) return
        if (!initialized.compareAndSet(false, true)) return
        // The third argument is passed as false to the client factory.
        httpClient = HttpClientFactory().createClient(context, publicKey, false)
    }

    private fun urlForCountry(countryCode: String?): String {
        return when (countryCode) {
            AreaCode.CHINA.value -> chinaUrl
            AreaCode.IN.value -> inUrl
            else -> defaultUrl
        }
    }

    /**
     * Appends content unescaped inside the array: {"a":1} becomes {"data":[{"a":1}]}. Null or
     * empty content gives {"data":[]}.
     */
    private fun wrapData(content: String?): String {
        return buildString {
            append("{\"data\":[")
            if (!content.isNullOrEmpty()) {
                append(content)
            }
            append("]}")
        }
    }

    fun upload(context: Context?, countryCode: String?, content: String?) {
        // Runs before the input checks, so a call that is then rejected for empty input can still
        // create the client.
        init(context)
        if (countryCode.isNullOrEmpty()) {
            StatisticLogger.debug("countryCode isEmpty")
            return
        }
        if (content.isNullOrEmpty()) {
            StatisticLogger.debug("content isEmpty")
            return
        }

        val tempContent = wrapData(content)
        if (TextUtils.isEmpty(tempContent)) {
            StatisticLogger.debug("tempContent isEmpty")
            return
        }

        // The hidden endpoints above give way to the report server of the setting server_url
        val url = AppConfig.getValue(context, AppConfig.SERVER_URL) + "pay/report/" + countryCode
        val builder = Request.Builder()
        val requestBody = RequestBody.create(encryptedJsonMediaType, tempContent)
        builder.post(requestBody)
        builder.url(url)
        // With a null client, both the call and the enqueue are skipped.
        val call = httpClient?.newCall(builder.build())
        call?.enqueue(UploadCallback())
    }

    class UploadCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            StatisticLogger.error("onFailure ${e.message}")
        }

        override fun onResponse(call: Call, response: Response) {
            // use closes the response once the status is logged, which frees the connection for
            // reuse.
            response.use {
                StatisticLogger.debug("onResponse:${it.code} ${it.message}")
            }
        }
    }

}
