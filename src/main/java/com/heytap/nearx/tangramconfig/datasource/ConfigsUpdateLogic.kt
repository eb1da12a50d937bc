/*
 * Runs one update check for a product. It filters the requested config codes, posts their local
 * versions through CheckUpdateRequestV5, and for each reply item newer than the stored version
 * runs the content task, then the database, file or plugin task matching its type. Results go to
 * the state listener and the controller's inner update listener, and progress goes through
 * ctrl.updateProgress, ending at 100. An AtomicBoolean lets only one check run at a time per
 * instance. A failed request feeds the retry policy, and a successful one resets it.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.isFailed
import com.heytap.nearx.tangramconfig.datasource.task.ContentHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.LogicDispatcher
import com.heytap.nearx.tangramconfig.datasource.task.PluginFileHandlerCloudTask
import com.heytap.nearx.tangramconfig.impl.CloudConfigStateListener
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.retry.IRetryPolicy
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One check for updates: asks the server about the given configs, then verifies, unpacks and
 * announces each newer version it answers with. Configs it has nothing newer for keep their local
 * version, or fail when there is none.
 */
class ConfigsUpdateLogic(
    private val request: CheckUpdateRequestV5,
    private val dirConfig: DirConfig,
    private val ctrl: TangramConfigCtrl,
    private val stateListener: CloudConfigStateListener,
    httpClient: ICloudHttpClient,
    private val areaHost: AreaHost,
    private val retryPolicy: IRetryPolicy,
    private val signKey: String,
    private val logic: ILogic
) {
    /**
     * Stays set for the length of one check. A second call made while it is set returns false
     * without asking the server.
     */
    private val requesting = AtomicBoolean(false)

    /**
     * Returns whether the server was reached; false also when another check is running or the
     * network is not usable.
     */
    fun requestUpdateConfigs(
        context: Context,
        productId: String,
        keyList: List<String>,
        networkUsable: Boolean,
        interceptLoading: Boolean = true
    ): Boolean {
        val dispatcher = LogicDispatcher.getInstance()
        // With interceptLoading, codes the dispatcher reports as already running are skipped. If
        // none remain, or a check is in progress, progress is set to 100 and nothing else happens.
        val keys = if (interceptLoading) keyList.filter { !dispatcher.existRunningLogic(it) } else keyList
        if (keys.isEmpty() || !requesting.compareAndSet(false, true)) {
            ctrl.updateProgress(100)
            return false
        }
        // Everything after the flag is taken runs inside try, so finally always clears the flag
        // and sets progress to 100, even on the early returns.
        try {
            if (!networkUsable) {
                keys.forEach { stateListener.onConfigLoadFailed(0, it, -4, IllegalStateException("network useless when checking update..")) }
                return false
            }
            keys.forEach { stateListener.onConfigVersionChecking(it) }
            val response = try {
                dispatcher.dispatch(keys) {
                    request.checkUpdate(areaHost, dirConfig.productVersion(), keys.associateWith { dirConfig.configVersion(it) })
                }
            } catch (e: Exception) {
                ctrl.logger.warn(TAG, "checking update of $keys failed: $e")
                keys.forEach { stateListener.onConfigLoadFailed(0, it, -1, e) }
                ctrl.innerConfigUpdateListener.onConfigUpdateFailed(ConfigVersionInfo(productId, 0, 0, 0, dirConfig.productVersion(), e.toString()))
                retryPolicy.onCheckUpdateFailed(keys)
                return false
            }
            retryPolicy.reset()
            response.product_max_version?.let { dirConfig.updateProductVersion(it) }
            // Keeps items that have a code and whose server version is above the local one. A
            // missing version counts as 0, so it never passes. The filter does not limit items to
            // the requested keys.
            val items = response.item_list.filter {
                !it.config_code.isNullOrEmpty() && (it.version ?: 0) > dirConfig.configVersion(it.config_code)
            }
            keys.filter { key -> items.none { it.config_code == key } }.forEach { noNewVersion(it) }
            items.forEachIndexed { index, item ->
                dispatcher.dispatch(listOf(item.config_code!!)) { update(productId, item) }
                // Progress climbs from 1 toward 99 with integer division. With 4 items it reports
                // 25, 50, 74 and 99, and finally then sets 100.
                ctrl.updateProgress(1 + 98 * (index + 1) / items.size)
            }
            return true
        } finally {
            requesting.set(false)
            ctrl.updateProgress(100)
        }
    }

    private fun noNewVersion(configId: String) {
        // A config that already has a stored version keeps it and is set back to state 1. With no
        // stored version, it fails with code -2.
        if (dirConfig.configVersion(configId) > 0) {
            stateListener.trace(configId).changeState(1)
        } else {
            stateListener.onConfigLoadFailed(0, configId, -2, IllegalStateException("config[$configId] has no version to load"))
        }
    }

    private fun update(productId: String, item: UpdateConfigItem) {
        val configId = item.config_code!!
        val type = item.type ?: 0
        val version = item.version ?: 0
        stateListener.onConfigNewVersion(type, configId, version)
        val stat = logic.newStat(item)
        val path = try {
            stat.setStep(0)
            val ret = ContentHandleCloudTask(dirConfig, stat, item, signKey).execute()
            // Each type checks the result its own way: type 1 needs the task's success flag, type
            // 2 a regular file at the path, and type 3 a folder. Any other type, invalid content
            // or an exception leaves path null.
            when {
                !ret.isDataValid -> null
                type == 1 -> DatabaseHandleCloudTask(dirConfig, ret, stat).execute().let { if (it.first) it.second else null }
                type == 2 -> FileHandleCloudTask(dirConfig, ret, stat).execute().takeIf { File(it).isFile }
                type == 3 -> PluginFileHandlerCloudTask(dirConfig, ret, stat).execute().takeIf { File(it).isDirectory }
                else -> null
            }
        } catch (e: Exception) {
            stat.onException(e)
            null
        }
        val info = ConfigVersionInfo(configId, type, version, item.config_version ?: 0, dirConfig.productVersion())
        if (path != null) {
            stateListener.onConfigUpdated(type, configId, version, path)
            ctrl.innerConfigUpdateListener.onConfigUpdateAfter(info)
        } else {
            // Skipped when the trace is already in a failed state, so the failure is reported
            // once.
            if (!stateListener.trace(configId).state.isFailed()) {
                stateListener.onConfigLoadFailed(type, configId, stat.step, IllegalStateException("config[$configId] v$version of type $type was not stored"))
            }
            ctrl.innerConfigUpdateListener.onConfigUpdateFailed(info.copy(err = "step ${stat.step}"))
            ctrl.logger.warn(TAG, "$productId config[$configId] v$version failed at step ${stat.step}")
        }
    }

    /**
     * Only logs the load.
     */
    fun callConfigItemLoaded(configId: String, configType: Int, version: Int) {
        ctrl.logger.debug(TAG, "config[$configId] type $configType v$version loaded")
    }

    fun clear() {
        retryPolicy.reset()
    }

    companion object {
        private const val TAG = "ConfigsUpdate"
    }
}
