package com.oplus.nearx.track.internal.common.content

import android.content.Context
import com.oplus.nearx.cloudconfig.util.NetworkUtil
import com.oplus.nearx.track.internal.common.TrackEnv
import config.AppConfig

/** What every tracker of the process shares: the context, environment and region. */
object CommonContentHelper {
    private var context: Context? = null
    private var env = TrackEnv.RELEASE
    private var region = "CN"

    fun init(context: Context, env: TrackEnv, region: String) {
        this.context = context.applicationContext ?: context
        this.env = env
        if (region.isNotEmpty()) this.region = region
    }

    fun getContext(): Context = context ?: throw IllegalStateException("TrackApi.staticInit has not run")

    fun getEnv(): TrackEnv = env

    fun getRegion(): String = region

    /** The setting "track_gateway_update" ("true") turns on config updates pushed by the gateway. */
    fun isGatewayUpdateEnabled(): Boolean = AppConfig.getValue(context, "track_gateway_update") == "true"

    fun isNetworkAvailable(): Boolean = context?.let { NetworkUtil.isNetworkAvailable(it) } == true

    /** The region's segment of the upload path. */
    fun getPathSegment(): String = region.lowercase()

    /** The base URL of the track upload server, without a trailing "/": setting "track_upload_url", else "server_url". */
    fun getUploadHost(): String = AppConfig.getValue(context, "track_upload_url")
        .ifEmpty { AppConfig.getValue(context, AppConfig.SERVER_URL) }.trimEnd('/')
}
