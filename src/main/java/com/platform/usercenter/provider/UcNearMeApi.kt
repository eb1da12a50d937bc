/*
 * Sends statistics events through NearMeStatistics, gated by the CTA flag given to the base class.
 * The SDK is started once at construction with its CTA check and switch both set from config.cta.
 * Later setter calls are pushed straight to the SDK.
 */
package com.platform.usercenter.provider

import android.content.Context

import com.heytap.statistics.NearMeStatistics
import com.heytap.statistics.config.SDKConfig
import com.plateform.usercenter.api.entity.ModuleService
import com.plateform.usercenter.api.provider.IPublicStatisticProvider
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * 基于NearMeStatistics的埋点实现， cta状态变化立即作用
 */
internal class UcNearMeApi(
    private val config: ModuleService
) : AbstractTrackApi(config.cta), IPublicStatisticProvider.NearMeProvider {

    private val context: Context by lazy {
        config.context
    }

    /**
     * Runs in the constructor, so every NearMeStatistics call in the overrides comes after
     * initStatistics.
     */
    init {
        NearMeStatistics.initStatistics(
            config.context, SDKConfig.Builder()
                .setDebug(config.debug)
                .setCtaCheckPass(config.cta)
                .setSwitchOn(config.cta)
                .build()
        )
    }

    /**
     * Sets both flags together, whereas enableNetRequest below changes only the switch.
     */
    override fun setCta(netRequestEnable: Boolean) {
        // cta权限变化
        NearMeStatistics.setCtaCheckPass(context, netRequestEnable)
        NearMeStatistics.setSwitchOn(context, netRequestEnable)
    }

    /**
     * Always throws, so callers cannot read the id back from this provider.
     */
    override fun getUserId(): String {
        // near me 不支持
        throw IllegalArgumentException("1.0 do not support get ssoid, please use account sdk")
    }

    override fun setUserId(userId: String?) {
        NearMeStatistics.setSsoID(context, userId)
    }

    override fun clearUserId() {
        NearMeStatistics.removeSsoID(context)
    }

    override fun enableNetRequest(enable: Boolean) {
        NearMeStatistics.setSwitchOn(context, enable)
    }

    override fun onCommon(
        isNowUpload: Boolean,
        logTag: String,
        eventId: String,
        map: Map<String, String>
    ) {
        // With CTA off the event is dropped, not queued, and no upload is started.
        if (!isCta()) {
            UCLogUtil.w("UcNearMeApi", "current cta status is false")
            return
        }
        NearMeStatistics.onCommon(context, config.appCode, logTag, eventId, map)
        // startUpload is only called on request, and it runs after the event has been recorded.
        if (isNowUpload) {
            NearMeStatistics.startUpload(context)
        }
    }

}
