package com.oplus.pay.opensdk

import android.content.Context
import com.client.platform.opensdk.pay.PayRequest
import com.oplus.pay.opensdk.model.PreOrderParameters
import com.oplus.pay.opensdk.utils.PayParamsConverter

/**
 * The pay entry of the V3 interface: the same flow as PaySdkCore, reported as type "coreV3".
 */
object PaySdkCoreV3 {
    fun pay(context: Context, payRequest: PayRequest, isEU: Boolean) {
        PayParamsConverter.convertPreOrderParameters(payRequest)?.let { PaySdkCore.start(context, it, isEU, "pay", "coreV3") }
    }

    fun payPreOrder(context: Context, preOrderParameters: PreOrderParameters, isEU: Boolean) =
        PaySdkCore.start(context, preOrderParameters, isEU, "payPreOrder", "coreV3")

    fun initModule(context: Context, moduleId: String) = PaySdkCore.initModule(context, moduleId)
}
