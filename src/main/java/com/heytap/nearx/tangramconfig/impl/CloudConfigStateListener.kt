/*
 * Gathers config lifecycle events into one map holding a trace record per config id, and passes
 * each event on to the registered listeners. Each callback creates the trace if it is missing. It
 * then updates fields such as type, version, path, step or preload, calls changeState with a fixed
 * code, and forwards the event to a snapshot of the listeners. Version, update and failure events
 * also report to the DataSourceManager callback. Ids from onConfigBuild decide each trace's
 * preload flag and come first in checkingList.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.datasource.DataSourceManager
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * config state listener.
 * summary all kinds of state and save into one cache memory.
 *
 */
class CloudConfigStateListener(
    private val callback: DataSourceManager,
    private val dirConfig: DirConfig,
    private val logger: Logger
) : IConfigStateListener {

    /**
     * One trace per config id; entries are added or updated in this class but never removed.
     */
    private val configMap = ConcurrentHashMap<String, ConfigTrace>()

    /**
     * Copy-on-write, so a listener added while events are being forwarded does not disturb the
     * iteration in progress; addConfigStateListener skips duplicates.
     */
    private val stateListeners = CopyOnWriteArrayList<IConfigStateListener>()

    /**
     * Config ids from onConfigBuild, in arrival order and without repeats; other callbacks check
     * membership here to set each trace's preload flag.
     */
    private val buildConfigList = CopyOnWriteArrayList<String>()

    /**
     * get the name list of need-checking: built configs first, then the other traced ones.
     */
    fun checkingList(): List<String> =
        if (configMap.isNotEmpty()) {
            // Built ids come first, followed by traced ids not already built. For example, built
            // [a, b] and traced {b, c} give [a, b, c]; the order among the extra ids follows the
            // map's key order.
            buildConfigList + configMap.keys.filter { it !in buildConfigList }
        } else {
            // With no traces, the build list object itself is returned rather than a copy.
            buildConfigList
        }

    private fun out(str: String) {
        logger.debug(TAG, str)
    }

    private fun logWarning(str: String) {
        logger.warn(TAG, str)
    }

    override fun onConfigVersionChecking(configId: String) {
        if (configMap[configId] == null) {
            // putIfAbsent keeps whichever trace was inserted first if another thread got there
            // between the check and the put.
            configMap.putIfAbsent(configId,
                ConfigTrace(dirConfig, configId, preload = buildConfigList.contains(configId)))
            out("new Trace[$configId] is create when onConfigVersionChecking....")
        }

        // Reads back whatever trace the map now holds, so the instance that won the insert is the
        // one that gets updated.
        configMap[configId]?.apply {
            changeState(10)
        }

        // Notifies over a copy of the listener list taken at this point.
        stateListeners.toList().forEach {
            it.onConfigVersionChecking(configId)
        }

    }

    override fun onCacheConfigLoaded(configList: List<ConfigData>) {
        out("onConfig cached .. $configList")
        configList.forEach { configData ->
            // record the version of the cached config.
            dirConfig.updateConfigVersion(configData.configId, configData.configVersion)

            if (configMap[configData.configId] == null) {
                configMap[configData.configId] = ConfigTrace(
                    dirConfig,
                    configData.configId,
                    configData.configType,
                    configData.configVersion,
                    preload = buildConfigList.contains(configData.configId)
                )
                out("new Trace[${configData.configId}] is create when onCacheConfigLoaded....")
            } else {
                // An existing trace keeps its object identity; only its type, version and preload
                // flag are refreshed from the cached data.
                configMap[configData.configId]!!.apply {
                    configType = configData.configType
                    configVersion = configData.configVersion
                    preload = buildConfigList.contains(configData.configId)
                }
            }

            configMap[configData.configId]?.apply {
                // The file path is derived from id, version and type before the state is changed,
                // so the trace carries its location together with state code 1.
                configPath = dirConfig.filePath(
                    configData.configId,
                    configData.configVersion,
                    configData.configType
                )
                changeState(1)
            }
        }

        stateListeners.toList().forEach {
            it.onCacheConfigLoaded(configList)
        }
    }

    override fun onHardCodeLoaded(configList: List<ConfigData>) {
        out("on hardcoded Configs copied and preload.. $configList")

        // Hardcoded configs are only flagged and versioned here; unlike cached ones, they get no
        // path and no state change.
        configList.forEach { configData ->
            if (configMap[configData.configId] == null) {
                configMap[configData.configId] = ConfigTrace(
                    dirConfig,
                    configData.configId,
                    configData.configType,
                    configData.configVersion,
                    isHardcode = true,
                    preload = buildConfigList.contains(configData.configId)
                )
                out("new Trace[${configData.configId}] is create when onHardCodeLoaded....")
            } else {
                configMap[configData.configId]!!.apply {
                    configType = configData.configType
                    configVersion = configData.configVersion
                    isHardcode = true
                    preload = buildConfigList.contains(configData.configId)
                }
            }
        }

        stateListeners.toList().forEach {
            it.onHardCodeLoaded(configList)
        }
    }

    override fun onNetStateChanged(networkType: String) {
        stateListeners.toList().forEach {
            it.onNetStateChanged(networkType)
        }
    }

    override fun onConfigBuild(configIdList: List<String>) {
        out("onConfigBuild and preload.. $configIdList")
        // An empty list returns before listeners are told anything.
        if (configIdList.isEmpty()) return
        // The lock keeps two concurrent builds from both treating the same id as new and adding it
        // twice.
        synchronized(buildConfigList) {
            val incrementList = configIdList.filter {
                !buildConfigList.contains(it)
            }

            incrementList.forEach {
                // Only traces that already exist are flagged here; traces created later read their
                // preload flag from list membership at construction.
                configMap[it]?.preload = true
            }

            buildConfigList.addAll(incrementList)
        }

        // Listeners receive the full list passed in, not just the newly added ids.
        stateListeners.toList().forEach {
            it.onConfigBuild(configIdList)
        }
    }

    override fun addConfigStateListener(stateListener: IConfigStateListener) {
        if (!stateListeners.contains(stateListener)) {
            stateListeners.add(stateListener)
        }
    }

    override fun onConfigNewVersion(configType: Int, configId: String, configVersion: Int) {
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId))
            out("new Trace[$configId] is create when onConfigNewVersion....")
        }

        configMap[configId]?.apply {
            this.configType = configType
            changeState(20)
        }

        stateListeners.toList().forEach {
            it.onConfigNewVersion(configType, configId, configVersion)
        }

        // The data source is told about the new version only after the trace and the listeners
        // have been updated.
        callback.callOnConfigChecked(configId, configType, configVersion)
    }

    override fun onConfigUpdated(configData: ConfigData, path: String) {
        onConfigUpdated(
            configData.configType,
            configData.configId,
            configData.configVersion,
            path
        )
    }

    override fun onConfigUpdated(
        configType: Int,
        configId: String,
        configVersion: Int,
        path: String
    ) {
        out("onConfigUpdated .. [$configId, $configType, $configVersion] -> $path")

        // An empty path skips recording the version, but the trace below is still updated with the
        // given version and path.
        if (path.isNotEmpty()) {
            // update the recorded version.
            dirConfig.updateConfigVersion(configId, configVersion)
        }

        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId))
            out("new Trace[$configId] is create when onConfigUpdated....")
        }

        configMap[configId]?.apply {
            this.configType = configType
            this.configPath = path
            this.configVersion = configVersion
            // A positive version gives state 101, anything else gives -8; for example, version 0
            // yields -8.
            changeState(if (configVersion > 0) 101 else -8)
        }

        stateListeners.toList().forEach {
            it.onConfigUpdated(configType, configId, configVersion, path)
        }

        // The result passed on carries id, type and version but not the path.
        callback.onResult(ConfigData(configId, configType, configVersion))
    }

    override fun onConfigLoading(configType: Int, configId: String, step: Int) {
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId))
            out("new Trace[$configId] is create when onConfigLoading....")
        }

        configMap[configId]?.apply {
            this.currStep = step
            changeState(40)
        }

        stateListeners.toList().forEach {
            it.onConfigLoading(configType, configId, step)
        }
    }

    override fun onConfigLoadFailed(configType: Int, configId: String, step: Int, e: Throwable?) {
        logWarning("onConfig loading failed.. [$configId, $configType] -> $step(message:$e)")
        // No trace is created for an unknown id; in that case only the listeners and the failure
        // callback hear of it.
        configMap[configId]?.apply {
            this.currStep = step
            changeState(200)
        }

        stateListeners.toList().forEach {
            it.onConfigLoadFailed(configType, configId, step, e)
        }
        // A null cause is replaced by an IllegalStateException naming the step, so onFailure
        // always gets a Throwable.
        callback.onFailure(e ?: IllegalStateException("download failed, current step is $step"))
    }

    /**
     * 外部获取就免重复创建对象
     */
    fun trace(configId: String): ConfigTrace =
        configMap.let {
            // The new trace is built before insertion and may be thrown away if another thread
            // inserts one first, so the log line can name a trace that is never stored.
            it[configId] ?: ConfigTrace(dirConfig, configId).apply {
                out("new Trace[$configId] is created.")
            }.let { newOne ->
                /**
                 * 这里需等带 putIfAbsent 返回的值，因为系统会选一个原始的 Value 值返回，而不是 newValue
                 */
                it.putIfAbsent(configId, newOne) ?: newOne
            }
        }

    companion object {

        /**
         * Tag shared by the debug and warning log calls in this class.
         */
        private const val TAG = "ConfigState"

    }
}
