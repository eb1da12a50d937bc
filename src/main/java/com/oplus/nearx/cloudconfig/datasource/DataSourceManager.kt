/*
 * Seeds, reloads and refreshes configs: bundled byte sources are verified and unpacked into the
 * config directory, stored configs are reloaded from it, and update checks go to a lazily built
 * ModuleService. ConfigStateManager keeps the per-config state shared by these paths, and loaded
 * results flow back through onResult into the service. The remote service exists only when a
 * RequestProvider component is registered, so every remote path does nothing or returns false
 * without one. Instances come from the Factory's create.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.ByteSource
import com.oplus.nearx.cloudconfig.api.RequestProvider
import com.oplus.nearx.cloudconfig.api.SqlHelper
import com.oplus.nearx.cloudconfig.bean.ConfigItem
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LocalSourceCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LogicDispatcher
import com.oplus.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.oplus.nearx.cloudconfig.device.MatchConditions
import com.oplus.nearx.cloudconfig.impl.ConfigStateManager
import com.oplus.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.oplus.nearx.cloudconfig.retry.RetryPolicy
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.cloudconfig.util.NetworkUtil
import com.oplus.nearx.net.ICloudHttpClient
import signature.SignatureUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implements SqlHelper and StatHandler so that tasks and the service can call back with results,
 * failures, events and requests for per-update statistics.
 */
class DataSourceManager private constructor(
    private val controller: CloudConfigCtrl,
    private val productId: String,
    private val sampleRatio: Int,
    private val dirConfig: DirConfig,
    private val matchConditions: MatchConditions
) : SqlHelper<ConfigItem>, StatHandler {

    /**
     * Cached value, compared in setDimen so that dirConfig is updated only when the dimension
     * actually changes.
     */
    private var dimen: Int = dirConfig.currentDimen()

    /**
     * Gets this manager as its handler, so state changes can reach back into onResult and the
     * other callbacks below.
     */
    private val configManager = ConfigStateManager(this, dirConfig, controller.logger)

    // Only available when a RequestProvider component has been registered on the controller
    private val configsLogic: Lazy<ModuleService?> = lazy {
        // Components are looked up on first access, not at construction; a missing client or retry
        // policy falls back to the default.
        val client = controller.getComponent(ICloudHttpClient::class.java) ?: ICloudHttpClient.defaultClient()
        val requestProvider = controller.getComponent(RequestProvider::class.java)
        val retry = controller.getComponent(RetryPolicy::class.java) ?: DefaultRetryPolicy()
        // When there is no RequestProvider, the lazy value caches null and is never recomputed, so
        // a provider registered after the first access has no effect.
        if (requestProvider != null) {
            ModuleService(
                dirConfig, controller.logger, getConfigManager(), client, requestProvider, retry,
                ConfigRequester(client, controller.logger, productId, matchConditions),
                signatureKey(), this
            )
        } else {
            null
        }
    }

    companion object Factory {
        /**
         * sampleRatio defaults to 0 and is passed unchanged to every TaskStat built in newStat.
         */
        fun create(
            controller: CloudConfigCtrl,
            productId: String,
            sampleRatio: Int = 0,
            dirConfig: DirConfig,
            matchConditions: MatchConditions
        ) = DataSourceManager(controller, productId, sampleRatio, dirConfig, matchConditions)
    }

    private fun log(msg: Any, tag: String = "DataSource") {
        controller.logger.debug(tag, msg.toString())
    }

    private fun signatureKey(): String = SignatureUtil.signatureKey(controller)

    private fun trace(configId: String): ConfigTrace = configManager.trace(configId)

    private fun loadLocalConfigs(): List<ConfigItem> {
        log("start checkout local configFiles and do merge when duplicated.")
        // A read failure is logged and reported to the controller, and an empty list is returned
        // so that callers carry on.
        val newConfigList = try {
            dirConfig.loadConfigs()
        } catch (e: Exception) {
            log("checkUpdateRequest failed, reason is $e", "Request")
            controller.onUnexpectedException(e.message ?: "", e)
            CopyOnWriteArrayList<ConfigItem>()
        }
        log("refresh local configs and newConfigList is $newConfigList")
        return newConfigList
    }

    /**
     * Each source is read fully, checked by LocalSourceCloudTask and, on success, unpacked
     * according to its type; a source that fails its check or throws is logged and skipped, and
     * the remaining sources are still processed.
     */
    private fun copyAssetsConfigs(context: Context, localConfigs: List<ByteSource>) = CopyOnWriteArrayList<ConfigItem>()
        .also {
            localConfigs.forEach { item ->
                try {
                    val task = LocalSourceCloudTask(
                        dirConfig, item.readBytes().inputStream(), signatureKey()
                    ) { trace(it) }.process()
                    if (task.isSuccess) {
                        // 2: file, 1: database, 3: zip file
                        when (task.configItem?.configType) {
                            2 -> {
                                log("Local unzip ConfigItem[${task.configItem?.configId}] and copy to file dir: $task", "Asset")
                                FileHandleCloudTask(dirConfig, task, null).process()
                            }
                            1 -> {
                                log("Local unzip ConfigItem[${task.configItem?.configId}] and copy to database dir: $task", "Asset")
                                DatabaseHandleCloudTask(dirConfig, task, null).process()
                            }
                            3 -> {
                                log("Local unzip ConfigItem[${task.configItem?.configId}] and copy to ZipFile dir: $task", "Asset")
                                PluginFileHandlerCloudTask(dirConfig, task, null).process()
                            }
                        }

                        // The item is collected even when its configType matches none of the three
                        // cases, so it is registered without being unpacked.
                        task.configItem?.also { t ->
                            it.add(t)
                        }
                    } else {
                        log("Local ConfigItem[${task.configItem?.configId}] ,$task taskName:LocalSourceCloudTask checkFileFailed", "Asset")
                    }
                } catch (e: Exception) {
                    log("copy default assetConfigs failed: $e", "Asset")
                    controller.onUnexpectedException(e.message ?: "copy default assetConfigs failed: ", e)
                }
            }
        }

    /**
     * Requests an update only when no version of the id is stored and the dispatcher is not
     * already running it; with networkEnable false, the load is reported as failed with code -4
     * instead.
     */
    fun checkUpdate(context: Context, configId: String, networkEnable: Boolean = true) {
        with(configId) {
            when {
                // A stored version, for example 3, ends the check here, and no request is made.
                dirConfig.existConfigVersion(this) > 0 -> {
                }
                !LogicDispatcher.getInstance().isRunning(this) -> if (!networkEnable) {
                    configManager.onConfigLoadFailed(
                        0, this, -4,
                        IllegalStateException("request configs failed [timeInterval or network Useless] when checking update..")
                    )
                } else
                    getConfigsLogic()?.checkUpdate(context, listOf(this))
            }
        }
    }

    /**
     * Defaults and copied asset configs are registered before the directory is read, so
     * loadLocalConfigs also sees the files just copied. The callback receives the loaded list and
     * a validate function, and configs reach onResult only when that function is called.
     */
    fun validateLocalConfigs(
        context: Context,
        localConfigs: List<ByteSource>,
        defaultConfigs: List<String>,
        callback: (List<ConfigItem>, validate: () -> Unit) -> Unit
    ) {
        with(configManager) {
            registerDefaultConfigs(defaultConfigs)
            addLocalConfigs(copyAssetsConfigs(context, localConfigs))
        }
        loadLocalConfigs().also { configs ->
            callback(configs) {
                configs.forEach { onResult(it) }
            }
        }
    }

    override fun onResult(result: ConfigItem) {
        // Without a ModuleService the result is dropped.
        getConfigsLogic()?.onConfigLoaded(result.configId, result.configType, result.version)
    }

    override fun onDataLoadFailure(t: Throwable) {
        log("on config Data loaded failure: $t")
    }

    override fun reportError(msg: String, throwable: Throwable) = controller.onUnexpectedException(msg, throwable)

    override fun trackEvent(context: Context, categoryId: String, eventId: String, map: Map<String, String>) {
        controller.recordCustomEvent(context, categoryId, eventId, map)
    }

    /**
     * A missing config_code becomes an empty string, a missing type becomes 0 and a missing
     * version becomes -1 before the stat is built.
     */
    override fun newStat(configItem: UpdateConfigItem) = TaskStat.create(
        sampleRatio,
        productId,
        configItem.config_code.orEmpty(),
        configItem.type ?: 0,
        configItem.version ?: -1,
        matchConditions.conditionsKey(),
        matchConditions.conditionMap(),
        controller,
        configManager,
        {
            log(it, "TASK")
        }
    )

    fun checkPendingConfigs() {
        // Every id still pending in the checking list is marked as failed with code -4, the same
        // code checkUpdate uses when the network is disabled.
        configManager.checkingList().forEach { state ->
            if (state != null) {
                configManager.onConfigLoadFailed(
                    0, state, -4,
                    IllegalStateException("request configs failed [timeInterval or network Useless] when checking update..")
                )
            } else {
                log("Exception State checkingList[] configId:$state is null ")
            }
        }
    }

    /**
     * The first call builds the service and looks up the components; later calls return the cached
     * result, which may be null.
     */
    private fun getConfigsLogic(): ModuleService? = configsLogic.value

    fun notifyConfigVersion(configId: String, configType: Int, version: Int) {
        controller.onConfigChecked(configType, configId, version)
    }

    fun setDimen(dimen: Int) {
        // Equal values are skipped, so dirConfig is touched only on a real change.
        if (this.dimen != dimen) {
            this.dimen = dimen
            dirConfig.updateDimen(dimen)
        }
    }

    /**
     * Merges the requested keys with ids still pending in the checking list and removes
     * duplicates, e.g. keys [a, b] with pending [b] request [a, b]. Returns false when the list is
     * empty, the network is unavailable or there is no service.
     */
    fun requestUpdate(context: Context, keyList: List<String>): Boolean = (keyList + configManager.checkingList())
        .let {
            val netWorkAvailable = NetworkUtil.isNetworkAvailable(context)
            log("\u6b63\u5728\u8bf7\u6c42\u66f4\u65b0 \u65b9\u6cd5\uff1acheckUpdate  \u7f51\u8def\u72b6\u6001 \uff1a $netWorkAvailable   ")
            if (!it.isNullOrEmpty() && netWorkAvailable) {
                getConfigsLogic()?.checkUpdate(context, it.distinct()) ?: false
            } else {
                false
            }
        }

    fun stopUpdate() {
        // Does nothing when no service was built.
        getConfigsLogic()?.stop()
    }

    /**
     * Returns the same ConfigStateManager that ModuleService receives, so both work on one shared
     * state.
     */
    fun getConfigManager(): ConfigStateManager {
        return configManager
    }

    /**
     * Map built by the MatchConditions given to create, the same map attached to every TaskStat.
     */
    fun getMatchedConfigs(): Map<String, String> {
        return matchConditions.conditionMap()
    }

    fun registerDefaultConfigs(configList: List<String>) {
        configManager.registerDefaultConfigs(configList)
    }
}
