/*
 * Answers a page's "network_state" request with the name of the active connection. execute takes
 * the application context from the fragment's activity and asks getActiveNetworkType for that
 * name. It returns the name under the "network_state" key.
 */
package com.heytap.webpro.jsbridge.executor.common

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import org.json.JSONObject

/**
 * 获取网络状态
 * 参数：
 * { }
 * 返回
 * { "network_state": 网络类型名称（移动网络时为附加信息）|"NO"}
 */
@JsApi(method = "network_state")
class CommonNetworkStateExecutor : IJsApiExecutor {

    override fun execute(fragment: IJsApiFragment, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val context = fragment.activity.applicationContext
        val type = getActiveNetworkType(context)

        val result = JSONObject()
                .put(NS, type)
        callback.success(result)
    }

    private fun getActiveNetworkType(context: Context) : String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // Without active network info the result is "NO".
        if (info != null) {
            val typeName = info.typeName.uppercase()
            // On a mobile connection, a non-empty extra info replaces the type name in upper case.
            // For example, a "mobile" type with extra info "internet" gives "INTERNET". If the
            // extra info is empty, the result falls back to "MOBILE". Any other type, such as
            // "WIFI", is returned as is.
            return if (NETWORK_MOBILE.equals(typeName, ignoreCase = true)) {
                if (TextUtils.isEmpty(info.extraInfo)) {
                    typeName
                } else {
                    info.extraInfo.uppercase()
                }
            } else {
                typeName
            }
        } else {
            return NETWORK_NO
        }
    }

    companion object {
        private const val NS = "network_state"
        private const val NETWORK_NO = "NO"
        private const val NETWORK_MOBILE = "MOBILE"
    }

}
