package sign

import com.client.platform.opensdk.pay.PayConstants
import com.oplus.pay.opensdk.model.request.DownLoadRequest
import com.oplus.pay.opensdk.statistic.helper.DigestHelper

/**
 * Signs a download request: MD5 of its fields and the SDK's key (PayConstants.payKeyA).
 */
object RequestSigner {
    fun sign(request: DownLoadRequest): String = DigestHelper.f(
        (request.appPackage + request.deviceBrand + request.buildVersion + request.requestVersion + PayConstants.payKeyA).toByteArray()
    )
}
