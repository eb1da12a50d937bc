package com.oplus.nearx.cloudconfig.impl

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.api.StateListener
import com.oplus.nearx.cloudconfig.bean.ConfigItem
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.TraceStatus
import com.oplus.nearx.cloudconfig.datasource.DataSourceManager
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import java.util.concurrent.ConcurrentHashMap

/** The traces of a product's configs, and the ones still waiting for their first data. */
class ConfigStateManager(
    dataSource: DataSourceManager,
    private val dirConfig: DirConfig,
    private val logger: Logger
) : StateListener {
    private val traces = ConcurrentHashMap<String, ConfigTrace>()
    private val checking = ConcurrentHashMap.newKeySet<String>()

    fun trace(configId: String): ConfigTrace = traces.getOrPut(configId) { ConfigTrace(configId) }

    /** Default configs not on the device yet are pending until a check brings or fails them. */
    fun registerDefaultConfigs(configIds: List<String>) {
        configIds.forEach {
            trace(it)
            if (dirConfig.existConfigVersion(it) < 0) checking.add(it)
        }
    }

    fun addLocalConfigs(items: List<ConfigItem>) {
        items.forEach { onConfigLoaded(it, dirConfig.configPath(it.configId, it.configType, it.version), false) }
    }

    fun onConfigChecking(configIds: List<String>) {
        configIds.forEach { trace(it).changeState(TraceStatus.CHECKING) }
    }

    fun onConfigLoaded(item: ConfigItem, path: String, updated: Boolean) {
        checking.remove(item.configId)
        trace(item.configId).apply {
            setConfigType(item.configType)
            configVersion = item.version
            configPath = path
            changeState(if (updated) TraceStatus.UPDATED else TraceStatus.LOADED)
        }
    }

    /**
     * The trace fails with the code; a config that still has data on the device keeps it, and one
     * without stays pending for the next check.
     */
    fun onConfigLoadFailed(configType: Int, configId: String, code: Int, throwable: Throwable?) {
        logger.warn("ConfigState", "config $configId (type $configType) failed, code $code: $throwable")
        trace(configId).apply {
            errorCode = code
            val version = dirConfig.existConfigVersion(configId)
            if (version >= 0 && configVersion == version) changeState(TraceStatus.LOADED) else changeState(TraceStatus.FAILED)
        }
    }

    /** The pending defaults and every traced config still without data, such as one asked for before init. */
    fun checkingList(): List<String?> = (checking + traces.filterValues { it.needUpdate() }.keys).toList()

    override fun onNetStateChanged(netState: String) {
        logger.debug("ConfigState", "network is now $netState")
    }
}
