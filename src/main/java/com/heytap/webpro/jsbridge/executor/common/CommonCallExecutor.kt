/*
 * Handles a page's "call" request by opening the phone dialer. execute reads the "number" argument
 * and rejects a missing or empty value as illegal, so dial only ever gets a non-empty number.
 * ACTION_DIAL only fills in the number, so the user must still place the call.
 */
package com.heytap.webpro.jsbridge.executor.common

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import com.heytap.webpro.jsapi.JsApiResponse

/**
 * 拨打电话
 * 参数：
 * { "number":"手机号"}
 */

@JsApi(method = "call")
class CommonCallExecutor : IJsApiExecutor {

    override fun execute(fragment: IJsApiFragment, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val number = apiArguments.getString(PHONE_NUMBER)
        if (TextUtils.isEmpty(number)) {
            JsApiResponse.invokeIllegal(callback)
            return
        }

        dial(fragment, number)
        // Success means the dialer was started, not that a call was made.
        callback.success()
    }

    private fun dial(fragment: IJsApiFragment, number : String) {
        val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:$number"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        fragment.activity.startActivity(intent)
    }

    companion object {
        private const val PHONE_NUMBER = "number"
        private const val DIAL = "dial"
    }


}
