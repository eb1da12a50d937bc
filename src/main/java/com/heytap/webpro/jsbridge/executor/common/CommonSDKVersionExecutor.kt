/*
 * Answers a page's "sdk_version" request with the fixed string "1.0" under the "version" key. It
 * is annotated with uiThread = false and reads no arguments.
 */
package com.heytap.webpro.jsbridge.executor.common

import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import org.json.JSONObject

/**
 * 参数：
 * { }
 * 返回
 * { "version": "1.0"}
 */

@JsApi(method = "sdk_version", uiThread = false)
class CommonSDKVersionExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragment, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val result = JSONObject()
                .put(VER, "1.0")
        callback.success(result)
    }

    companion object {
        private const val VER = "version"
    }
}
