package com.oplus.pay.opensdk.utils

import com.client.platform.opensdk.pay.SdkBuildConfig
import com.oplus.pay.opensdk.model.PreOrderParameters
import org.json.JSONException
import org.json.JSONObject

/**
 * The extra info handed to the pay app: a JSON object string.
 */
object ExpandInfoHelper {

    /** The extra info with this SDK's version added. */
    @JvmStatic
    fun buildExpandInfo(expandInfo: String?): String =
        parseExpandInfo(expandInfo).put("sdkVersion", SdkBuildConfig.VERSION_NAME).toString()

    /** The extra info as JSON; empty when absent or not JSON. */
    @JvmStatic
    fun parseExpandInfo(expandInfo: String?): JSONObject {
        if (expandInfo.isNullOrEmpty()) return JSONObject()
        return try {
            JSONObject(expandInfo)
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    /** Puts the pay token into the parameters' extra info. */
    @JvmStatic
    fun attachResult(payToken: String, parameters: PreOrderParameters) {
        parameters.expandInfo = parseExpandInfo(parameters.expandInfo).put("payToken", payToken).toString()
    }
}
