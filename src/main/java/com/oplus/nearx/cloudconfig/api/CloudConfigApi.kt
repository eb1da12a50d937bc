package com.oplus.nearx.cloudconfig.api

import android.content.Context
import com.oplus.nearx.cloudconfig.impl.FileServiceImpl

/** What the app does with a config controller. */
interface CloudConfigApi {
    fun fileService(): FileServiceImpl

    fun checkUpdate(): Boolean

    fun <T> create(service: Class<T>): T

    fun destroy()

    fun matchedConfigs(): Map<String, String>

    fun productVersion(): Pair<String, Int>

    fun notifyUpdate(version: Int)

    fun onDimenChanged(dimen: Int)
}

/** What the SDK's parts call back on their controller. */
interface CloudConfigListener : ExceptionHandler {
    fun isDebugMode(): Boolean

    fun onConfigChecked(configType: Int, configId: String, version: Int)

    fun <T> regComponent(clazz: Class<T>, impl: T)

    fun <T> getComponent(clazz: Class<T>): T?

    fun recordCustomEvent(context: Context, categoryId: String, eventId: String, map: Map<String, String>)
}

interface ExceptionHandler {
    fun onUnexpectedException(msg: String, throwable: Throwable)
}

interface StatisticHandler {
    fun recordCustomEvent(context: Context, appId: Int, categoryId: String, eventId: String, map: Map<String, String>)
}

/** Writes the SDK's statistic events to its log. */
class DefaultStatisticHandler(context: Context, private val logger: com.oplus.common.Logger) : StatisticHandler {
    override fun recordCustomEvent(context: Context, appId: Int, categoryId: String, eventId: String, map: Map<String, String>) {
        logger.debug("Statistics", "[$appId] $categoryId/$eventId $map")
    }
}

/** A bundled config package. */
interface ByteSource {
    fun readBytes(): ByteArray
}

/** Where update checks are sent. */
interface RequestProvider {
    fun getConfigUpdateUrl(): String
}

/** The config server of a region; attached to its controller before the first check. */
interface AreaHost : RequestProvider {
    fun attach(ctrl: com.oplus.nearx.cloudconfig.CloudConfigCtrl)
}

enum class AreaCode {
    CN;

    fun areaHost(): AreaHost = com.oplus.nearx.cloudconfig.impl.UrlAreaHost("v5/sdk/${name.lowercase()}/checkUpdate")
}

/** Tells the SDK's trace reporter that a config's data changed. */
interface TraceReporter {
    fun onConfigChanged(configId: String, version: Int, path: String)
}

/** Receives the local configs a load found, or its failure. */
interface SqlHelper<T> {
    fun onResult(result: T)

    fun onDataLoadFailure(t: Throwable)
}

/** Gives config files to the app (type 2 and 3 configs). */
interface FileService
