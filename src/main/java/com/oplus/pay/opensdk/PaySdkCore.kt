package com.oplus.pay.opensdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.client.platform.opensdk.pay.PayRequest
import com.client.platform.opensdk.pay.SdkBuildConfig
import com.google.gson.Gson
import com.oplus.pay.opensdk.chain.CheckStartHandler
import com.oplus.pay.opensdk.chain.PayChain
import com.oplus.pay.opensdk.chain.PayHandler
import com.oplus.pay.opensdk.model.PreOrderParameters
import com.oplus.pay.opensdk.statistic.SdkStartReporter
import com.oplus.pay.opensdk.statistic.statistic.AutoTraceManager
import com.oplus.pay.opensdk.utils.ExpandInfoHelper
import com.oplus.pay.opensdk.utils.PayAppUtils
import com.oplus.pay.opensdk.utils.PayParamsConverter
import com.oplus.pay.opensdk.utils.Resource

/**
 * The pay entry: runs the pay chain, then opens the pay app (settings: pay_app_package) with the
 * pay's parameters as JSON in the extra "payParameters", or, with no pay app, its install prompt.
 * The pay app's result broadcast reaches the parameters' resultCallback.
 */
object PaySdkCore {
    const val EXTRA_PAY_PARAMETERS = "payParameters"

    fun pay(context: Context, payRequest: PayRequest, isEU: Boolean) {
        PayParamsConverter.convertPreOrderParameters(payRequest)?.let { start(context, it, isEU, "pay", "core") }
    }

    fun payPreOrder(context: Context, preOrderParameters: PreOrderParameters, isEU: Boolean) =
        start(context, preOrderParameters, isEU, "payPreOrder", "core")

    /** Starts the pay statistics for the module (once per process). */
    fun initModule(context: Context, moduleId: String) {
        AutoTraceManager.init(context.applicationContext, mapOf("moduleId" to moduleId, "sdkVersion" to SdkBuildConfig.VERSION_NAME))
    }

    internal fun start(context: Context, parameters: PreOrderParameters, isEU: Boolean, methodName: String, type: String) {
        if (isEU) {
            parameters.inputParameters = ExpandInfoHelper.parseExpandInfo(parameters.inputParameters).put("isEU", true).toString()
        }
        val payPackage = PayAppUtils.getPayPackage(context)
        SdkStartReporter.reportStartPrepare(context, parameters, methodName, type)
        SdkStartReporter.reportStartType(context, parameters, SdkBuildConfig.VERSION_NAME, type)
        SdkStartReporter.reportStartSource(context, parameters, methodName,
            PayAppUtils.getInputValue(parameters.inputParameters, "preOrderAction"), payPackage)
        val payIntent = if (payPackage.isEmpty()) null else context.packageManager.getLaunchIntentForPackage(payPackage)
        val chain = PayChain(CheckStartHandler())
        chain.process(context, parameters, Resource(payIntent), chain, PayHandler.Callback { resource ->
            val intent = resource.data
            if (intent == null) {
                PayUpdateHelper.showDownloadHintDialog(context as? Activity, parameters, 0)
            } else {
                intent.putExtra(EXTRA_PAY_PARAMETERS, Gson().toJson(parameters))
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                SdkStartReporter.reportStartIntentInfo(context, intent)
                context.startActivity(intent)
            }
        })
    }
}
