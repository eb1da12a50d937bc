package com.platform.usercenter.provider

import com.oplus.nearx.track.TrackApi
import com.plateform.usercenter.api.entity.SqlHelper
import com.plateform.usercenter.api.provider.IPublicStatisticProvider
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * @Desc TrackApi接入方式
 */
class UcTrackApi(
    config: SqlHelper
) : AbstractTrackApi(config.cta), IPublicStatisticProvider.TrackProvider {

    /**
     * Lazy, so it is first fetched after construction, once init has configured the same ucApId
     * instance.
     */
    private val trackApi by lazy {
        TrackApi.y.i(config.ucApId)
    }

    /**
     * Same call as enableNetRequest, so the last of the two calls wins.
     */
    override fun setCta(netRequestEnable: Boolean) {
        // cta权限变化
        TrackApi.y.f(netRequestEnable)
    }

    init {
        TrackApi.c_2
            .a_2(config.region)
            .d(config.apmOption)
            .f(config.apmExtraOption)
            .a().also { apmConfig ->
                try {
                    // The application-level setup runs before the per-app instance is configured.
                    // Any exception is only logged: the object is still built, and later calls
                    // still go to trackApi.
                    TrackApi.y.n(config.application, apmConfig)
                    TrackApi.y.i(config.ucApId).M(
                        TrackApi.b_2
                            .a_2(config.ucApKey, config.ucApSecret)
                            .k(config.appOption)
                            .a()
                    )
                } catch (e: Exception) {
                    UCLogUtil.w("UcTrackApi", e.message)
                }
            }
    }

    override fun getCustomClientId(): String? {
        return trackApi.w()
    }

    override fun setCustomClientId(customClientId: String) {
        trackApi.R(customClientId)
    }

    override fun clearCustomClientId() {
        trackApi.l()
    }

    override fun getUserId(): String? {
        return trackApi.K()
    }

    override fun setUserId(userId: String) {
        trackApi.W(userId)
    }

    override fun clearUserId() {
        trackApi.n()
    }

    override fun track(
        logTag: String,
        eventId: String,
        map: Map<String, String>?
    ) {
        // Without CTA the event is dropped. A null map also drops the event, without a log.
        if (!isCta()) {
            UCLogUtil.w("UcTrackApi", "current cta status is false")
            return
        }
        map?.let {
            trackApi.c0(logTag, eventId, map)
        }
    }

    override fun enableNetRequest(enable: Boolean) {
        TrackApi.y.f(enable)
    }
}
