/*
 * Handles a page's "status_bar" request. It passes the "dark_model" flag and the fragment's
 * activity to the status-bar utility, then reports success. It has no failure path of its own.
 */
package com.heytap.webpro.jsbridge.executor.common

import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import com.heytap.webview.extension.utils.FragmentUtil as StatusBarUtil

/**
 * 设置状态栏颜色
 * 参数：
 * { "dark_model" : "true"| "false" } 是否是暗模式
 */

@JsApi(method = "status_bar")
class CommonStatusBarExecutor : IJsApiExecutor {
    override fun execute(fragment: IJsApiFragment, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val activity = fragment.activity
        // If "dark_model" is missing, the flag defaults to false.
        StatusBarUtil.setStatusBarModel(activity, apiArguments.getBoolean(Dark_MODEL, false))
        callback.success()
    }

    companion object {
        private const val Dark_MODEL = "dark_model"
    }

}
