package com.oplus.nearx.track

import android.app.Application
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.CommonContentHelper
import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigManager
import com.oplus.nearx.track.internal.upload.TrackUploadManager
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The tracker of one app id. staticInit sets up the process once; init gives an app id its key
 * and secret, which sign and encrypt its uploads; track records an event for upload.
 */
class TrackApi private constructor(private val appId: Long) {
    @Volatile
    private var appInfo: AppInfo? = null

    @Volatile
    private var userId: String? = null

    @Volatile
    private var customClientId: String? = null

    private val upload by lazy { TrackUploadManager(appId) }

    private val remoteConfigs by lazy { RemoteConfigManager(appId) }

    fun init(appInfo: AppInfo) {
        this.appInfo = appInfo
        ContextManager.saveAppId(appId)
        synchronized(apis) {
            if (staticAppId == null) staticAppId = appId
        }
    }

    fun getAppKey(): String = appInfo?.appKey.orEmpty()

    fun getAppSecret(): String = appInfo?.appSecret.orEmpty()

    fun track(logTag: String, eventId: String, map: Map<String, String>) {
        upload.track(TrackBean(logTag, eventId, JSONObject(map)))
    }

    fun getUserId(): String? = userId

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun clearUserId() {
        userId = null
    }

    fun getCustomClientId(): String? = customClientId

    fun setCustomClientId(customClientId: String) {
        this.customClientId = customClientId
    }

    fun clearCustomClientId() {
        customClientId = null
    }

    fun getUploadManager(): TrackUploadManager = upload

    fun getRemoteConfigManager(): RemoteConfigManager = remoteConfigs

    fun getStartRemoteController(): RemoteConfigManager = remoteConfigs

    /** An app id's key and secret, with the app's own options. */
    class AppInfo private constructor(val appKey: String, val appSecret: String, val appOption: Map<String, String>) {
        class Builder(private val appKey: String, private val appSecret: String) {
            private var appOption: Map<String, String> = emptyMap()

            fun setAppOption(appOption: Map<String, String>) = apply { this.appOption = appOption }

            fun build() = AppInfo(appKey, appSecret, appOption)
        }
    }

    /**
     * The process-wide settings: the region, whether this is a debug (test) build, and the options
     * of the performance (APM) monitor.
     */
    class Config private constructor(
        val region: String,
        val debug: Boolean,
        val apmOption: Map<String, String>,
        val apmExtraOption: Map<String, String>
    ) {
        class Builder(private val region: String) {
            private var debug = false
            private var apmOption: Map<String, String> = emptyMap()
            private var apmExtraOption: Map<String, String> = emptyMap()

            fun setDebug(debug: Boolean) = apply { this.debug = debug }

            fun setApmOption(apmOption: Map<String, String>) = apply { this.apmOption = apmOption }

            fun setApmExtraOption(apmExtraOption: Map<String, String>) = apply { this.apmExtraOption = apmExtraOption }

            fun build() = Config(region, debug, apmOption, apmExtraOption)
        }
    }

    companion object {
        private val apis = ConcurrentHashMap<Long, TrackApi>()

        @Volatile
        private var staticAppId: Long? = null

        @Volatile
        private var requestEnabled = true

        @JvmStatic
        fun staticInit(application: Application, config: Config) {
            CommonContentHelper.init(application, if (config.debug) TrackEnv.TEST else TrackEnv.RELEASE, config.region)
        }

        @JvmStatic
        fun obtain(appId: Long): TrackApi = apis.getOrPut(appId) { TrackApi(appId) }

        /** The tracker of the first app id that was initialised, if any. */
        @JvmStatic
        fun obtainStatic(): TrackApi? = staticAppId?.let { apis[it] }

        /** Switches the uploads of every tracker on or off (events are still stored). */
        @JvmStatic
        fun enableRequest(enable: Boolean) {
            requestEnabled = enable
        }

        @JvmStatic
        fun isRequestEnabled(): Boolean = requestEnabled
    }
}
