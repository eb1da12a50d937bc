/*
 * Answers the web page's applicationIsEnabled call with a JSON object. The object maps four
 * authorization type keys to whether the matching package is installed, as reported by
 * ApkInfoHelper.isExistPackage. The JsApi annotation binds the method name and product, and
 * SecurityExecutor sets permissionType 3 and score 60. Any exception is logged and reported
 * through invokeFailed.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import com.heytap.webpro.score.SecurityExecutor
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthorizeConstants
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.log.UCLogUtil
import org.json.JSONObject

@JsApi(method = "applicationIsEnabled", product = "verify_sys")
@SecurityExecutor(permissionType = 3, score = 60)
class ApplicationIsEnabledExecutor : BaseJsApiExecutor() {

    companion object {
        /**
         * The log tag is ThirdPartyAuthExecutor, not this class's name.
         */
        const val TAG = "ThirdPartyAuthExecutor"
    }

    override fun handleJsApi(fragment: IJsApiFragment, `object`: JsApiObject?, callback: IJsApiCallback?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(
                AuthorizeConstants.AUTH_TYPE_KK,
                ApkInfoHelper.isExistPackage(fragment.getActivity(), AuthorizeConstants.PKG_KK)
            )
            jsonObject.put(
                AuthorizeConstants.AUTH_TYPE_WX,
                ApkInfoHelper.isExistPackage(fragment.getActivity(), AuthorizeConstants.PKG_WX)
            )
            jsonObject.put(
                AuthorizeConstants.AUTH_TYPE_FB,
                ApkInfoHelper.isExistPackage(fragment.getActivity(), AuthorizeConstants.PKG_FB)
            )
            jsonObject.put(
                AuthorizeConstants.AUTH_TYPE_GG,
                ApkInfoHelper.isExistPackage(fragment.getActivity(), AuthorizeConstants.PKG_GG)
            )
            // Success is sent only after all four entries are added; if any check throws, the page
            // gets a failure and no partial object.
            invokeSuccess(callback, jsonObject)
        } catch (e: Exception) {
            invokeFailed(callback)
            UCLogUtil.e(TAG, e)
        }
    }
}
