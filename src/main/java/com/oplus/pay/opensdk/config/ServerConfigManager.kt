package com.oplus.pay.opensdk.config

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.oplus.pay.opensdk.statistic.helper.StatisticLogger
import config.AppConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Asks the pay config server for the host that serves a country:
 * GET <server_url>api/config/server-host?countryCode=..&prePayToken=.., answered {"data":{"host":".."}}.
 * The host found is kept, per country, for the pay server URLs; the callback runs on the main thread.
 */
object ServerConfigManager {
    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    private val serverHosts = ConcurrentHashMap<String, String>()

    /** The host found for the country, or "" when none was found yet. */
    @JvmStatic
    fun getServerHost(countryCode: String?): String = serverHosts[countryCode ?: ""].orEmpty()

    @JvmStatic
    fun requestServerHost(context: Context, countryCode: String?, prePayToken: String?, callback: ServerHostCallback) {
        val base = AppConfig.getValue(context, AppConfig.SERVER_URL)
        executor.execute {
            val host = try {
                val request = Request.Builder().url(
                    base + "api/config/server-host?countryCode=" + URLEncoder.encode(countryCode ?: "", "UTF-8") +
                        "&prePayToken=" + URLEncoder.encode(prePayToken ?: "", "UTF-8")
                ).build()
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) JSONObject(response.body!!.string()).optJSONObject("data")?.optString("host") else null
                }
            } catch (e: Exception) {
                StatisticLogger.error("requestServerHost $e")
                null
            }
            main.post {
                if (host.isNullOrEmpty()) {
                    callback.onFailure()
                } else {
                    serverHosts[countryCode ?: ""] = host
                    callback.onServerHost(host)
                }
            }
        }
    }
}
