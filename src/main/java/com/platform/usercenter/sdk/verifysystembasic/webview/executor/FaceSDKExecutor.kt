/*
 * Runs a face verification requested by the web page through call_face_task. When
 * AuthenticateUtil.faceSupplier is TENCENT_YUN, handleJsApi copies seven string arguments into a
 * TencentFaceVerifyParam and sets landscape through isCurOriLand. It then starts
 * TeFaceVerifyWrapper.startFaceVerify and observes the result with the activity as owner. Each
 * result goes back as a code and msg JSON object through invokeSuccess. Missing arguments are also
 * reported through invokeSuccess, as code 9999.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.content.Context
import android.content.res.Configuration
import com.heytap.webpro.annotation.JsApi
import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import com.heytap.webpro.score.SecurityExecutor
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthenticateUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.veldatia.tefaceverify.TeFaceVerifyWrapper
import org.json.JSONObject

@JsApi(method = "call_face_task", product = "verify_sys")
@SecurityExecutor(permissionType = 3, score = 60)
class FaceSDKExecutor : BaseJsApiExecutor() {

    override fun handleJsApi(
        fragment: IJsApiFragment,
        `object`: JsApiObject?,
        callback: IJsApiCallback?
    ) {
        UCLogUtil.i("FaceSDKExecutor", "FaceSDKExecutor done setResult")
        try {
            val argumentJsonObject = `object`?.asObject()
            UCLogUtil.d("FaceSDKExecutor", "argumentJsonObject:$argumentJsonObject")
            // A supplier value other than TENCENT_YUN matches no branch, so the callback is never
            // called.
            when (AuthenticateUtil.faceSupplier) {
                "TENCENT_YUN" -> {
                    val tencentFaceVerifyParam = TeFaceVerifyWrapper.TencentFaceVerifyParam()
                    // optString returns an empty string for a missing key, while a null argument
                    // object leaves the field null; the check below treats both as missing.
                    tencentFaceVerifyParam.faceId = argumentJsonObject?.optString("faceId")
                    // The page's orderNo is stored as agreementNo, and its wbAppId as
                    // openApiAppId.
                    tencentFaceVerifyParam.agreementNo = argumentJsonObject?.optString("orderNo")
                    tencentFaceVerifyParam.openApiAppId = argumentJsonObject?.optString("wbAppId")
                    tencentFaceVerifyParam.openApiNonce = argumentJsonObject?.optString("nonce")
                    tencentFaceVerifyParam.openApiUserId = argumentJsonObject?.optString("userId")
                    tencentFaceVerifyParam.openApiSign = argumentJsonObject?.optString("sdkSign")
                    tencentFaceVerifyParam.keyLicence = argumentJsonObject?.optString("keyLicence")
                    tencentFaceVerifyParam.landscape = isCurOriLand(fragment.getActivity())
                    if (tencentFaceVerifyParam.faceId.isNullOrEmpty() || tencentFaceVerifyParam.agreementNo.isNullOrEmpty() ||
                        tencentFaceVerifyParam.openApiAppId.isNullOrEmpty() || tencentFaceVerifyParam.openApiNonce.isNullOrEmpty() ||
                        tencentFaceVerifyParam.openApiUserId.isNullOrEmpty() || tencentFaceVerifyParam.openApiSign.isNullOrEmpty() ||
                        tencentFaceVerifyParam.keyLicence.isNullOrEmpty()
                    ) {
                        // Example: a request without sdkSign returns
                        // {"code":"9999","msg":"INPUT_DATA_ERROR"} and verification is not
                        // started.
                        invokeSuccess(callback, faceResultData("9999", "INPUT_DATA_ERROR"))
                        return
                    }
                    TeFaceVerifyWrapper.startFaceVerify(fragment.getActivity(), tencentFaceVerifyParam)
                        .observe(fragment.getActivity()) {
                            // The observer runs after handleJsApi has returned, once for each
                            // posted result, so the surrounding try does not cover it.
                            invokeSuccess(callback, faceResultData(it.code!!, it.msg!!))
                        }
                }
            }
        } catch (e: Exception) {
            // Exceptions are only logged, and the page receives no callback in this case.
            UCLogUtil.e("FaceSDKExecutor", "FaceSDKExecutor:$e")
        }
    }

    private fun faceResultData(code: String, msg: String): JSONObject {
        val optJsonObject = JSONObject()
        optJsonObject.put("code", code)
        optJsonObject.put("msg", msg)
        return optJsonObject
    }

    /**
     * Returns true unless the orientation is portrait, so landscape, an undefined orientation and
     * a failed read all count as landscape.
     */
    fun isCurOriLand(context: Context): Boolean {
        var isCurOriLand = true
        try {
            val configuration: Configuration = context.resources.configuration
            when (configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    isCurOriLand = false
                }
            }
        }catch (e:Exception){
            UCLogUtil.e("FaceSDKExecutor", e)
        }
        return isCurOriLand
    }

}
