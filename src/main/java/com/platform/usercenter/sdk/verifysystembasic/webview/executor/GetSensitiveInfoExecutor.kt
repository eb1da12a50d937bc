/*
 * Supplies device identifiers to the web page's get_sensitive_info call. handleJsApi adds
 * X_Client_DUID from VerifyAgent.getDUID, or an empty string when that is null. Only when the SDK
 * config's isOpen is false does it also add X_Client_IMSI0 and X_Client_IMSI1 from
 * TelephonyManagerUtils.getTelEntity for slots 0 and 1. The filled object is sent through
 * invokeSuccess, and failures go through invokeFailed.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import com.heytap.webpro.score.SecurityExecutor
import com.platform.usercenter.sdk.verifysystembasic.open.VerifySdkClient
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent
import com.platform.usercenter.sdk.verifysystembasic.utils.TelephonyManagerUtils
import com.platform.usercenter.tools.log.UCLogUtil
import org.json.JSONException
import org.json.JSONObject

@JsApi(method = "get_sensitive_info", product = "verify_sys")
@SecurityExecutor(permissionType = 3, score = 60)
class GetSensitiveInfoExecutor : BaseJsApiExecutor() {

    private val TAG = "GetSensitiveInfoExecutor"

    override fun handleJsApi(fragment: IJsApiFragment, `object`: JsApiObject?, callback: IJsApiCallback?) {
        UCLogUtil.i(TAG, "GetSensitiveInfoExecutor done setResult")
        try {
            // The arguments are parsed only for logging and do not change the result.
            val argumentJsonObject = `object`?.asObject()
            UCLogUtil.d(TAG, "argumentJsonObject:$argumentJsonObject")
            val jsonObject = JSONObject()
            try {
                val duid = VerifyAgent.getDUID()
                jsonObject.put("X_Client_DUID", duid ?: "")
                // When isOpen is true, only the DUID is returned.
                if (!VerifySdkClient.get().getVerifySdkConfig().isOpen) {
                    val telEntity = TelephonyManagerUtils.getTelEntity(fragment.getActivity(),0)
                    // A null entity for a slot leaves that key out, while a null imsi is sent as
                    // an empty string.
                    if (telEntity != null) {
                        jsonObject.put("X_Client_IMSI0", telEntity.imsi ?:"")
                    }
                    val telEntity1 = TelephonyManagerUtils.getTelEntity(fragment.getActivity(),1)
                    if (telEntity1 != null) {
                        jsonObject.put("X_Client_IMSI1", telEntity1.imsi ?:"")
                    }
                }
                // The object is sent only after every key has been added, so the page never gets a
                // partial set from a failed call.
                invokeSuccess(callback, jsonObject)
            } catch (ex: JSONException) {
                // JSONException reports failure here. Other exceptions are logged by the outer
                // catch, which also reports failure.
                invokeFailed(callback)
            }
        } catch (e: Exception) {
            UCLogUtil.e(TAG, "GetSensitiveInfoExecutor:$e")
            invokeFailed(callback)
        }
    }
}
