package com.heytap.nearx.tangramconfig.datasource

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.bean.CheckUpdateRequest
import com.heytap.nearx.tangramconfig.bean.CheckUpdateResponse
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient

/**
 * The check-update call: POSTs the local versions and match conditions as a CheckUpdateRequest to
 * the area host's URL, its %s filled with "<productId>/", and reads a CheckUpdateResponse.
 */
class CheckUpdateRequestV5(
    private val httpClient: ICloudHttpClient,
    private val ctrl: TangramConfigCtrl,
    private val productId: String,
    private val matchConditions: MatchConditions
) {

    fun checkUpdate(areaHost: AreaHost, productVersion: Int, configVersions: Map<String, Int>): CheckUpdateResponse {
        val url = String.format(areaHost.getConfigUpdateUrl(), "$productId/")
        val request = CheckUpdateRequest(productId, productVersion, configVersions, matchConditions.toMap())
        ctrl.logger.debug("Request", "POST $url $request")
        val reply = httpClient.post(
            url,
            mapOf("Content-Type" to "application/x-protobuf", ctrl.productGatewayHeader()),
            CheckUpdateRequest.ADAPTER.encode(request)
        )
        return CheckUpdateResponse.ADAPTER.decode(reply)
    }
}
