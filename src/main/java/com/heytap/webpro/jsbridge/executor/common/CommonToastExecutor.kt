/*
 * Shows a page-supplied message as an Android toast for the "toast" request. execute rejects a
 * missing or empty message with an illegal-argument response. It then maps the duration argument
 * to a toast length and shows the toast on the application context before reporting success.
 */
package com.heytap.webpro.jsbridge.executor.common

import android.text.TextUtils
import android.widget.Toast
import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import com.heytap.webpro.jsapi.JsApiResponse

/**
 * 输出Toast
 * 参数：
 * { "message" : "ss", "duration" : "SHORT" }
 * 其中duration有两个值： LONG("1") 、SHORT
 */

@JsApi(method = "toast")
class CommonToastExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragment, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val msg = apiArguments.getString(MSG)
        if (TextUtils.isEmpty(msg)) {
            JsApiResponse.invokeIllegal(callback, "message is empty!")
            return
        }
        // A missing "duration" counts as "SHORT".
        val duration = apiArguments.getString(DURATION, SHORT)

        // "LONG" and the older "1" both give LENGTH_LONG. "SHORT" and any other value, such as
        // lower-case "long", give LENGTH_SHORT.
        val durationInt = when(duration) {
            LONG, LONG_OLD -> Toast.LENGTH_LONG
            SHORT -> Toast.LENGTH_SHORT
            else -> Toast.LENGTH_SHORT
        }

        val context = fragment.activity.applicationContext
        Toast.makeText(context, msg, durationInt).show()
        callback.success()
    }

    companion object {
        private const val MSG = "message"
        private const val DURATION = "duration"
        private const val LONG = "LONG"
        @Deprecated("")
        private const val LONG_OLD = "1"
        private const val SHORT = "SHORT"
    }
}
