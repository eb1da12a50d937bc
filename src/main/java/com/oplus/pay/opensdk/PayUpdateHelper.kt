/*
 * Prepares the download and update dialogs for the pay app. Each dialog method first registers a
 * PaySdkReceiver on the application context and records the payment through PayStatistics. It then
 * fills a DownloadParams with a URL from PayEnvUrls and a signed JSON request, and hands it to
 * PaySdkDownloadManager, which shows the dialog. The PayRequest overloads only convert their input
 * to PreOrderParameters and delegate to these methods. The remaining deprecated helpers compare
 * pay-app version codes through PayAppUtils or start the WeChat channel by intent.
 */
package com.oplus.pay.opensdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.client.platform.opensdk.pay.PayRequest
import com.google.gson.Gson
import com.oplus.pay.opensdk.download.PaySdkDownloadManager
import com.oplus.pay.opensdk.env.PayEnvUrls
import com.oplus.pay.opensdk.model.PayParameters
import com.oplus.pay.opensdk.model.PreOrderParameters
import com.oplus.pay.opensdk.model.request.DownLoadRequest
import com.oplus.pay.opensdk.receiver.PaySdkReceiver
import com.oplus.pay.opensdk.statistic.PayStatistics
import com.oplus.pay.opensdk.statistic.helper.DeviceInfoHelper
import com.oplus.pay.opensdk.statistic.helper.TextHelper
import com.oplus.pay.opensdk.utils.PayAppUtils
import com.oplus.pay.opensdk.utils.PayConstants
import com.oplus.pay.opensdk.utils.PayParamsConverter
import download.DownloadParams
import org.json.JSONObject
import sign.RequestSigner

/**
 * 支付模块更新工具类
 */
internal object PayUpdateHelper {

    private val PAY_INTENT_ACTION: String = TextHelper.decode("", 8)
    private const val WECHAT_CHANNEL = "wxpay"
    /**
     * Intent extra keys that startWxPayActivity fills with the channel name and the caller's
     * package name.
     */
    private const val EXTRA_CHANNEL_KEY = "extra_channel"
    private const val EXTRA_PKG_NAME_KEY = "extra_pkg_name"

    /**
     * SDK主动指定
     * 如果有值,则下载此包名对应的.
     */
    private const val DOWNLOAD_PKG_NAME_KEY = "downloadPackageNameFromSDK"

    /**
     * 构建带签名的下载请求JSON
     */
    private fun buildDownloadRequest(mActivity: Activity?, parameters: PreOrderParameters): String {
        // A blank or null mPackageName falls back to the activity's own package name. In that case
        // mActivity must be non-null, or the !! throws a NullPointerException.
        val packageName = if ("" == parameters.mPackageName || parameters.mPackageName == null)
            mActivity!!.packageName else parameters.mPackageName

        val jsonObjectPrePaySdkArgWrapper = if (!"".equals(
                parameters.expandInfo,
                ignoreCase = true
            ) && parameters.expandInfo != null
        ) {
            // A non-empty expandInfo must be valid JSON text. Otherwise the JSONObject constructor
            // throws JSONException, which escapes through the calling dialog method.
            JSONObject(parameters.expandInfo)
        } else {
            null
        }
        // A downloadPackageNameFromSDK entry in expandInfo overrides the package chosen above. For
        // example, expandInfo {"downloadPackageNameFromSDK":"x.y"} with mPackageName "a.b" gives
        // appPackage "x.y"; without that key, "a.b" is used.
        val jDownloadArgWrapper: String =
            if (jsonObjectPrePaySdkArgWrapper != null && jsonObjectPrePaySdkArgWrapper.has(
                    DOWNLOAD_PKG_NAME_KEY
                )
            ) {
                jsonObjectPrePaySdkArgWrapper.getString(DOWNLOAD_PKG_NAME_KEY)
            } else {
                packageName
            }

        // requestVersion is sent as empty text when getOsVersionCode returns 0, and otherwise as
        // its decimal string, so 12 becomes "12".
        val wrapper = DownLoadRequest(
            appPackage = jDownloadArgWrapper,
            deviceBrand = Build.BRAND,
            buildVersion = DeviceInfoHelper.getOsVersionSDK(),
            requestVersion = if (DeviceInfoHelper.getOsVersionCode() == 0) "" else DeviceInfoHelper.getOsVersionCode().toString()
        )
        // The signature is computed from the fully populated wrapper and stored on it before Gson
        // runs, so the serialized JSON includes the sign field.
        wrapper.sign = RequestSigner.sign(wrapper)
        return Gson().toJson(wrapper)
    }


    /**
     * 判断版本号不低于160且目标应用已安装
     */
    @Deprecated(message = "废弃，未删除主要考虑兼容", ReplaceWith(""))
    internal fun isSupportV160AndInstalled(context: Context?): Boolean? {
        // The && short-circuits, so installation is checked only when the version code is at least
        // 160. The return type is Boolean?, but the function never returns null.
        return PayAppUtils.getPayVersionCode(context) >= 160 && PayAppUtils.isAppInstalled(
            context,
            TextHelper.decode("", 8)
        )
    }

    @Deprecated(message = "废弃，未删除主要考虑兼容", ReplaceWith(""))
    fun isSupportV2081(paramContext: Context?): Boolean {
        // Each isSupportV* check compares the version code from PayAppUtils against a fixed
        // minimum, inclusive. isSupportV203Update uses the same 203 threshold as isSupportV203.
        return PayAppUtils.getPayVersionCode(paramContext) >= 2081
    }

    @Deprecated(message = "废弃，未删除主要考虑兼容", ReplaceWith(""))
    fun isSupportV211(paramContext: Context?): Boolean {
        return PayAppUtils.getPayVersionCode(paramContext) >= 211
    }

    @Deprecated(message = "废弃，未删除主要考虑兼容", ReplaceWith(""))
    fun isSupportV203(paramContext: Context?): Boolean {
        return PayAppUtils.getPayVersionCode(paramContext) >= 203
    }

    @Deprecated(message = "废弃，未删除主要考虑兼容", ReplaceWith(""))
    fun isSupportV203Update(paramContext: Context?): Boolean {
        return PayAppUtils.getPayVersionCode(paramContext) >= 203
    }

    @Deprecated(message = "废弃，未删除主要考虑兼容", ReplaceWith(""))
    fun isSupportV161AndV8(context: Context?): Boolean? {
        // Returns true only when the version code is at least 161 and the API version is at least
        // 8. It never returns null despite the Boolean? type.
        return if (PayAppUtils.getPayVersionCode(context) >= 161 && PayAppUtils.getPayApiVersion(context) >= 8) {
            true
        } else false
    }


    /**
     * 判断是否安装微信
     */
    @Deprecated(message = "废弃，未删除主要考虑兼容", ReplaceWith(""))
    fun isWeChatInstalled(context: Context?): Boolean {
        // Returns false whenever the pay version code is below 161, even if WeChat is installed.
        return PayAppUtils.getPayVersionCode(context) >= 161 && PayAppUtils.isAppInstalled(
            context,
            "com.tencent.mm"
        )
    }

    /**
     * 开启微信支付
     */
    @Deprecated(message = "废弃，未删除主要考虑兼容", ReplaceWith(""))
    fun startWxPayActivity(context: Context) {
        val intent = Intent(PAY_INTENT_ACTION)
        intent.putExtra(EXTRA_CHANNEL_KEY, WECHAT_CHANNEL)
        intent.putExtra(EXTRA_PKG_NAME_KEY, context.packageName)
        // Android throws when an activity is started from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Throws ActivityNotFoundException if no installed activity handles PAY_INTENT_ACTION.
        context.startActivity(intent)
    }

    /**
     * 注册 receiver
     */
    fun registerPayReceiver(context: Context?, payParameters: PayParameters) {
        // Both the SDK's PAY_RECEIVER_ACTION and ACTION_CLOSE_SYSTEM_DIALOGS are delivered to the
        // same PaySdkReceiver, which holds payParameters.
        val filter = IntentFilter()
        filter.addAction(PayConstants.PAY_RECEIVER_ACTION)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)

        // From API 33 an export flag is passed, and RECEIVER_EXPORTED lets broadcasts from other
        // apps reach the receiver. Registration uses the application context, so it is not tied to
        // the activity's lifetime. A null context silently skips registration, and each call
        // registers a new receiver instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.applicationContext?.registerReceiver(
                PaySdkReceiver(payParameters),
                filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            context?.applicationContext?.registerReceiver(
                PaySdkReceiver(payParameters),
                filter
            )
        }
    }


    /**
     * 弹出兼容提示框
     */
    @Deprecated(
        message = "入参PayRequest方法废弃，未删除主要考虑兼容",
        ReplaceWith("showDownloadHintDialog(mActivity, PreOrderParameters, model)")
    )
    fun showDownloadHintDialog(
        mActivity: Activity?,
        mPayRequest: PayRequest?,
        model: Int
    ) {
        // Converts the PayRequest to PreOrderParameters and delegates, so both overloads run the
        // same flow.
        showDownloadHintDialog(mActivity, PayParamsConverter.convertPreOrderParameters(mPayRequest), model)
    }

    /**
     * 弹出兼容提示框
     */
    fun showDownloadHintDialog(
        mActivity: Activity?,
        preOrderParameters: PreOrderParameters?,
        model: Int
    ) {
        // A null preOrderParameters does nothing at all: no receiver is registered, nothing is
        // recorded, and no dialog is shown.
        if (preOrderParameters != null) {
            // The object is reused when it is already a PayParameters and converted otherwise, so
            // the receiver always gets a PayParameters.
            val payParameters =
                if (preOrderParameters is PayParameters) preOrderParameters else PayParamsConverter.convertPayParameters(
                    preOrderParameters
                )
            // The receiver is registered before the dialog is shown, so it is already listening
            // while the dialog and any download run.
            registerPayReceiver(mActivity, payParameters)
            // This second conversion always runs. It supplies the statistics record and the token,
            // order and country fields set below.
            val parameters = PayParamsConverter.convertPayParameters(preOrderParameters)
            PayStatistics.recordPay(mActivity, parameters)
            val req = DownloadParams()
            // PayEnvUrls resolves the URL from the activity, the fixed apk-info path and the
            // order's country code.
            req.url =
                PayEnvUrls.getUrl(
                    mActivity,
                    "/api/file-info/get-pay-apk-info",
                    preOrderParameters.mCountryCode
                )
            // Can throw NullPointerException or JSONException under the conditions described in
            // buildDownloadRequest.
            req.requestJson = buildDownloadRequest(mActivity, preOrderParameters)
            req.prePayToken = parameters.prePayToken
            req.partnerOrder = parameters.mPartnerOrder
            req.countryCode = parameters.mCountryCode
            // model is the caller's value here, while the forced and optional dialogs fix it at 1.
            req.model = model
            PaySdkDownloadManager.showDownloadHintDialog(mActivity, req)
        }
    }

    /**
     * 强制升级弹出框
     */

    @Deprecated(
        message = "入参PayRequest方法废弃，未删除主要考虑兼容",
        ReplaceWith("showForcedUpdateDialog(mActivity, title, btn, PreOrderParameters)")
    )
    fun showForcedUpdateDialog(
        mActivity: Activity?,
        content: String?,
        btn: String?,
        mPayRequest: PayRequest?
    ) {
        // Converts the PayRequest and delegates to the PreOrderParameters overload.
        showForcedUpdateDialog(mActivity, content, btn, PayParamsConverter.convertPreOrderParameters(mPayRequest))
    }

    /**
     * 强制升级弹出框
     */
    fun showForcedUpdateDialog(
        mActivity: Activity?,
        content: String?,
        btn: String?,
        preOrderParameters: PreOrderParameters?
    ) {
        // Runs the same preparation as showDownloadHintDialog, and a null preOrderParameters skips
        // all of it.
        if (preOrderParameters != null) {
            val payParameters =
                if (preOrderParameters is PayParameters) preOrderParameters else PayParamsConverter.convertPayParameters(
                    preOrderParameters
                )
            registerPayReceiver(mActivity, payParameters)
            val parameters = PayParamsConverter.convertPayParameters(preOrderParameters)
            PayStatistics.recordPay(mActivity, parameters)
            val req = DownloadParams()
            req.url =
                PayEnvUrls.getUrl(
                    mActivity,
                    "/api/file-info/get-pay-apk-info",
                    preOrderParameters.mCountryCode
                )
            req.requestJson = buildDownloadRequest(mActivity, preOrderParameters)
            req.prePayToken = parameters.prePayToken
            req.partnerOrder = parameters.mPartnerOrder
            req.countryCode = parameters.mCountryCode
            // Fixed at 1 here, whatever model the hint dialog would take.
            req.model = 1
            // content and btn are passed to the manager unchanged.
            PaySdkDownloadManager.showForcedUpdateDialog(mActivity, req, content, btn)
        }
    }

    @Deprecated(
        message = "入参PayRequest方法废弃，未删除主要考虑兼容",
        ReplaceWith("showOptionalUpdateDialog( mActivity, title, leftBtn, rightBtn, PreOrderParameters")
    )
    fun showOptionalUpdateDialog(
        mActivity: Activity?,
        content: String?,
        leftBtn: String?,
        rightBtn: String?,
        mPayRequest: PayRequest?
    ) {
        // Converts the PayRequest and delegates to the PreOrderParameters overload.
        showOptionalUpdateDialog(
            mActivity,
            content,
            leftBtn,
            rightBtn,
            PayParamsConverter.convertPreOrderParameters(mPayRequest)
        )
    }

    /**
     * 选择更新弹出框
     */
    fun showOptionalUpdateDialog(
        mActivity: Activity?,
        content: String?,
        leftBtn: String?,
        rightBtn: String?,
        preOrderParameters: PreOrderParameters?
    ) {
        // Runs the same preparation as the other dialog methods, and a null preOrderParameters
        // skips all of it.
        if (preOrderParameters != null) {
            val payParameters =
                if (preOrderParameters is PayParameters) preOrderParameters else PayParamsConverter.convertPayParameters(
                    preOrderParameters
                )
            registerPayReceiver(mActivity, payParameters)
            val parameters = PayParamsConverter.convertPayParameters(preOrderParameters)
            PayStatistics.recordPay(mActivity, parameters)
            val req = DownloadParams()
            req.url =
                PayEnvUrls.getUrl(
                    mActivity,
                    "/api/file-info/get-pay-apk-info",
                    preOrderParameters.mCountryCode
                )
            req.requestJson = buildDownloadRequest(mActivity, preOrderParameters)
            // model is fixed at 1, as in showForcedUpdateDialog. The fields are assigned in a
            // different order, but all are set before the manager is called.
            req.model = 1
            req.prePayToken = parameters.prePayToken
            req.partnerOrder = parameters.mPartnerOrder
            req.countryCode = parameters.mCountryCode
            // content, leftBtn and rightBtn are passed to the manager unchanged.
            PaySdkDownloadManager.showOptionalUpdateDialog(
                mActivity,
                req,
                content,
                leftBtn,
                rightBtn
            )
        }
    }
}
