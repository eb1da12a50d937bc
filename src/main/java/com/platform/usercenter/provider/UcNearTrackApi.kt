/*
 * Sends statistics events through the NearxTrackHelper track SDK. The SDK is set up once at
 * construction, with a test or release environment and a log level chosen by config.debug, and
 * with network work on the shared AppExecutors network pool. The user id is kept in a field of
 * this object, and events are built through the generated builder in commit.
 */
package com.platform.usercenter.provider

import com.heytap.nearx.track.NearxTrackHelper
import com.heytap.nearx.track.api.gen._user_center_statistic.a_2
import com.heytap.common.LogLevel
import com.oplus.nearx.track.internal.common.TrackEnv
import com.plateform.usercenter.api.entity.NearTrackConfig
import com.plateform.usercenter.api.provider.IPublicStatisticProvider
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import com.platform.usercenter.statistic.monitor.ProcessMonitorNetworkAdapter
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * 基于NearxTrackHelper的埋点实现
 */
internal class UcNearTrackApi(
    config: NearTrackConfig
) : AbstractTrackApi(config.cta), IPublicStatisticProvider.NearTrackProvider {

    /**
     * Held here rather than passed to the SDK; getUserId returns the last value set, or null after
     * clearUserId.
     */
    private var userId: String? = null

    init {
        // 初始化sdk
        NearxTrackHelper.d(
            config.context, NearxTrackHelper.a_2.a_3()
                .k(if (config.debug) TrackEnv.TEST else TrackEnv.RELEASE)
                // 测试日志级别
                .o(if (config.debug) LogLevel.LEVEL_DEBUG else LogLevel.LEVEL_NONE)
                .q(AppExecutors.getInstance().networkIO())
                .a(NearTrackApkInfoImpl(this))
        )
        // 是否用户授权
        NearxTrackHelper.h(config.cta)
        a_2.h(ProcessMonitorNetworkAdapter())
    }

    /**
     * setCta and enableNetRequest make the same call, so whichever runs last decides the state.
     */
    override fun setCta(netRequestEnable: Boolean) {
        // cta权限变化
        NearxTrackHelper.h(netRequestEnable)
    }

    override fun getUserId(): String? {
        return userId
    }

    override fun setUserId(userId: String?) {
        this.userId = userId
    }

    override fun clearUserId() {
        userId = null
    }

    override fun enableNetRequest(enable: Boolean) {
        NearxTrackHelper.h(enable)
    }

    /**
     * Track-GEN接入方式
     * @param map 埋点参数
     */
    override fun commit(
        logTag: String, eventId: String, map: Map<String, String>
    ) {
        // With CTA off nothing is built or committed.
        if (!isCta()) {
            UCLogUtil.w("UcNearTrackApi", "current cta status is false")
            return
        }
        val gen = a_2.i_2.h(logTag, eventId)
        // The loop reads a copy of map taken at this point; an empty map still reaches the final
        // call with no parameters added.
        val copyMap = mutableMapOf<String, String>().apply { putAll(map) }
        for ((k, v) in copyMap) {
            gen.b(k, v)
        }
        gen.g()// 打点提交数据
    }

}
