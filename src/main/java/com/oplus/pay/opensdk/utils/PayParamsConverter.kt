/*
 * Moves pay data between the SDK's parameter models. toPayParameters, and convertPayParameters,
 * which only calls it, copy any PreOrderParameters field by field into a new PayParameters;
 * convertPreOrderParameters builds one from a PayRequest; toCommonParams flattens the pay into
 * statistic fields.
 */
package com.oplus.pay.opensdk.utils

import com.client.platform.opensdk.pay.PayRequest
import com.oplus.pay.opensdk.model.PayParameters
import com.oplus.pay.opensdk.model.PreOrderParameters

object PayParamsConverter {

    /** A copy as PayParameters; the partner order comes along when the source has one. */
    @JvmStatic
    fun toPayParameters(source: PreOrderParameters): PayParameters = PayParameters().apply {
        mPackageName = source.mPackageName
        mCountryCode = source.mCountryCode
        userRegisterCountry = source.userRegisterCountry
        prePayToken = source.prePayToken
        expandInfo = source.expandInfo
        inputParameters = source.inputParameters
        // The callback reference is shared, so the copy's result reaches the same caller.
        resultCallback = source.resultCallback
        // A source that is not a PayParameters leaves the partner order null here.
        mPartnerOrder = (source as? PayParameters)?.mPartnerOrder
    }

    @JvmStatic
    fun convertPayParameters(source: PreOrderParameters): PayParameters = toPayParameters(source)

    @JvmStatic
    fun convertPreOrderParameters(request: PayRequest?): PreOrderParameters? {
        // A null request gives null, so callers must check the result.
        if (request == null) return null
        return PayParameters().apply {
            mPackageName = request.mPackageName
            mCountryCode = request.mCountryCode
            // The register country is taken from the request's country code, and inputParameters
            // stays null, so PayAppUtils.isFlagSet reads every flag of such a pay as false.
            userRegisterCountry = request.mCountryCode
            prePayToken = request.prePayToken
            expandInfo = request.expandInfo
            resultCallback = request.resultCallback
            mPartnerOrder = request.mPartnerOrder
        }
    }

    /** The fields every statistic event of this pay carries. */
    @JvmStatic
    fun toCommonParams(source: PreOrderParameters): Map<String, String> = linkedMapOf(
        "packageName" to (source.mPackageName ?: ""),
        "countryCode" to (source.mCountryCode ?: ""),
        "prePayToken" to (source.prePayToken ?: ""),
        "partnerOrder" to ((source as? PayParameters)?.mPartnerOrder ?: "")
    )
}
