/*
 * Reports SDK start-up diagnostics. Each method puts a few string fields into an insertion-ordered
 * map, adds the installed versions of the two payment apps named in PayConstants, and passes the
 * map to EventSender under a fixed event id. Three of the methods first set PayStatistics common
 * parameters from the pay request, so the event goes out after those parameters are in place.
 * reportStartIntentInfo skips that step and reports only what the Intent carries. The object keeps
 * no state of its own.
 */
package com.oplus.pay.opensdk.statistic

import android.content.Context
import android.content.Intent
import com.oplus.pay.opensdk.model.PreOrderParameters
import com.oplus.pay.opensdk.statistic.statistic.EventSender
import com.oplus.pay.opensdk.utils.PayAppUtils
import com.oplus.pay.opensdk.utils.PayConstants
import com.oplus.pay.opensdk.utils.PayParamsConverter
import java.util.LinkedHashMap

object SdkStartReporter {

    fun reportStartIntentInfo(context: Context, intent: Intent) {
        // A LinkedHashMap keeps keys in the order they are put, so the event lists the action,
        // then the package, then the two versions.
        val params: MutableMap<String, String> = LinkedHashMap()
        // An Intent's action and package can be null; they are sent as empty strings rather than
        // being left out.
        params["action"] = intent.action ?: ""
        params["intentPackageName"] = intent.getPackage() ?: ""
        params["nearmeVersion"] = PayAppUtils.getAppVersion(context, PayConstants.NEARME_PACKAGE_NAME).toString()
        params["oplusVersion"] = PayAppUtils.getAppVersion(context, PayConstants.OPLUS_PACKAGE_NAME).toString()
        EventSender.sendEvent(context, "event_id_sdk_start_intent_info", params)
    }

    fun reportStartPrepare(context: Context, payRequest: PreOrderParameters, methodName: String, type: String) {
        // This runs before the map is built and sent, so the common parameters derived from
        // payRequest are already set when sendEvent is called.
        PayStatistics.initCommonParams(context, PayParamsConverter.toCommonParams(payRequest))
        val params: MutableMap<String, String> = LinkedHashMap()
        params["methodName"] = methodName
        params["type"] = type
        params["nearmeVersion"] = PayAppUtils.getAppVersion(context, PayConstants.NEARME_PACKAGE_NAME).toString()
        params["oplusVersion"] = PayAppUtils.getAppVersion(context, PayConstants.OPLUS_PACKAGE_NAME).toString()
        EventSender.sendEvent(context, "event_id_sdk_start_prepare", params)
    }

    fun reportStartSource(context: Context, payRequest: PreOrderParameters, action: String?, preOrderAction: String?, intentPackageName: String?) {
        PayStatistics.initCommonParams(context, PayParamsConverter.toCommonParams(payRequest))
        val params: MutableMap<String, String> = LinkedHashMap()
        // A null action, preOrderAction or package name becomes an empty string, so every key is
        // always present in the event.
        params["action"] = action ?: ""
        params["preOrderAction"] = preOrderAction ?: ""
        params["intentPackageName"] = intentPackageName ?: ""
        params["nearmeVersion"] = PayAppUtils.getAppVersion(context, PayConstants.NEARME_PACKAGE_NAME).toString()
        params["oplusVersion"] = PayAppUtils.getAppVersion(context, PayConstants.OPLUS_PACKAGE_NAME).toString()
        EventSender.sendEvent(context, "event_id_sdk_start_source", params)
    }

    fun reportStartType(context: Context, payRequest: PreOrderParameters, mspSdkVersion: String, type: String) {
        PayStatistics.initCommonParams(context, PayParamsConverter.toCommonParams(payRequest))
        val params: MutableMap<String, String> = LinkedHashMap()
        params["mspSdkVersion"] = mspSdkVersion
        params["type"] = type
        params["nearmeVersion"] = PayAppUtils.getAppVersion(context, PayConstants.NEARME_PACKAGE_NAME).toString()
        params["oplusVersion"] = PayAppUtils.getAppVersion(context, PayConstants.OPLUS_PACKAGE_NAME).toString()
        EventSender.sendEvent(context, "event_id_sdk_start_type", params)
    }
}
