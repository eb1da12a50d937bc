/*
 * Forwards each payment and module-setup call unchanged to PaySdkCore. The default arguments, isEU
 * false and an empty moduleId, are filled in here before delegation.
 */
package com.oplus.pay.opensdk

import android.content.Context
import com.client.platform.opensdk.pay.PayRequest
import com.oplus.pay.opensdk.model.PreOrderParameters
import org.json.JSONException

/**
 * Holds no state, so it adds no call-order rules of its own. A JSONException thrown by the core
 * pay calls reaches the caller unchanged.
 */
object PaySdkCompat {
    /**
     * 请使用[PaySdkCore.pay]渠道支付
     */
    @Deprecated("PaySdkCore.payPreOder() instead", ReplaceWith("PaySdkCore.pay(context, mPayRequest, isEU)"))
    @Throws(JSONException::class)
    fun pay(context: Context, mPayRequest: PayRequest, isEU: Boolean = false) = PaySdkCore.pay(context, mPayRequest, isEU)

    /**
     * 使用预下单参数发起支付
     */
    @Throws(JSONException::class)
    fun payPreOrder(context: Context, preOrderParameters: PreOrderParameters, isEU: Boolean = false) =
        PaySdkCore.payPreOrder(context, preOrderParameters, isEU)

    /**
     * 初始化模块
     * @param context Activity
     * @param moduleId 模块id
     */
    fun initModule(context: Context, moduleId: String = "") = PaySdkCore.initModule(context, moduleId)
}
