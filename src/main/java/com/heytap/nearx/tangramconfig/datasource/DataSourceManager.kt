/*
 * Coordinates one product's config data sources. At startup it unpacks hardcoded sources into the
 * storage that DirConfig manages, reads back the cached local configs, and reports each stage to a
 * shared CloudConfigStateListener. Later it merges requested keys, keys still being checked and
 * default keys into one distinct list, and hands that list to a lazily built ConfigsUpdateLogic
 * for network updates. DirConfig, the listener and the mutable defaultConfigs are state shared
 * across these calls. It also acts as Callback and ILogic for tasks, and forwards stats, events
 * and failures to TangramConfigCtrl.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import com.heytap.env.TestEnv
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.LocalSourceCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.LogicDispatcher
import com.heytap.nearx.tangramconfig.datasource.task.PluginFileHandlerCloudTask
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.impl.CloudConfigStateListener
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.retry.DefaultRetryPolicy
import com.heytap.nearx.tangramconfig.retry.IRetryPolicy
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.util.LogUtils
import java.io.ByteArrayInputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Loads hardcoded and cached configs and dispatches config update requests.
 */
class DataSourceManager private constructor(
    private val controller: TangramConfigCtrl,
    private val productId: String,
    private val sampleRatio: Int = 0,
    private val dirConfig: DirConfig,
    private val matchConditions: MatchConditions,
    defaultConfigs: List<String>
) : Callback<ConfigData>, ILogic {

    /**
     * Holds the last request condition; changeConditions reloads it from dirConfig on every call.
     */
    private var dimen: Int = 0

    /**
     * Keys added to every update request; mergeConfigList replaces the list with a new one rather
     * than mutating it in place.
     */
    private var defaultConfigs: List<String> = defaultConfigs

    /**
     * Built with this manager, dirConfig and the controller's logger; the same instance is passed
     * to the update logic and to task stats.
     */
    val stateListener = CloudConfigStateListener(this, dirConfig, controller.logger)

    /**
     * Built on first access from the controller's registered components, falling back to the
     * default HTTP client and DefaultRetryPolicy. It is null when no AreaHost is registered;
     * update requests then return false and onResult and destroy do nothing.
     */
    private val configsLogic by lazy {
        val httpClient = controller.getComponent(ICloudHttpClient::class.java)
            ?: ICloudHttpClient.DEFAULT
        val areaHost = controller.getComponent(AreaHost::class.java)
        val retryPolicy = controller.getComponent(IRetryPolicy::class.java)
            ?: DefaultRetryPolicy()
        areaHost?.let {
            ConfigsUpdateLogic(
                CheckUpdateRequestV5(
                    httpClient, controller, productId, matchConditions
                ),
                    dirConfig,
                controller,
                getStateListener(),
                httpClient,
                it,
                retryPolicy,
                signatureKey(),
                this
            )
        }
    }

    internal fun getStateListener(): CloudConfigStateListener = stateListener

    /**
     * copyAssetsConfigs from the hardcoded sources.
     * traverse all bytes in sources to right file-path base-on configItem version and type.
     */
    private fun copyAssetsConfigs(
        context: Context,
        localConfigs: List<IHardcodeSources>
    ): List<ConfigData> {
        // Collects the ConfigData of each source whose payload validated; sources that fail
        // validation or throw are left out.
        val processed = CopyOnWriteArrayList<ConfigData>()
        localConfigs.forEach { localConfig ->
            try {
                // Each source's bytes are validated with signatureKey, and the trace callback lets
                // the task record steps on the listener's ConfigTrace for the given type.
                val result = LocalSourceCloudTask(
                    dirConfig,
                    ByteArrayInputStream(localConfig.sourceBytes()),
                    signatureKey()
                ) { ty ->
                    trace(ty)
                }.execute()
                if (result.isDataValid) {
                    // configType chooses the storage task: 1 goes to the database, 2 to a plain
                    // file and 3 to a plugin zip. Any other type is stored nowhere but is still
                    // added to processed.
                    val configType = result.updateConfig!!.configType
                    when (configType) {
                        2 -> {
                            print(
                                "Local unzip ConfigItem[${result.updateConfig?.configId}] and copy to file dir: $result",
                                "Asset"
                            )
                            val pluginCoreTask = FileHandleCloudTask(dirConfig, result, null)
                            pluginCoreTask.execute()
                        }
                        3 -> {
                            print(
                                "Local unzip ConfigItem[${result.updateConfig?.configId}] and copy to ZipFile dir: $result",
                                "Asset"
                            )
                            val pluginCoreTask =
                                PluginFileHandlerCloudTask(dirConfig, result, null)
                            pluginCoreTask.execute()
                        }
                        1 -> {
                            print(
                                "Local unzip ConfigItem[${result.updateConfig?.configId}] and copy to database dir: $result",
                                "Asset"
                            )
                            val dbCoreTask = DatabaseHandleCloudTask(dirConfig, result, null)
                            dbCoreTask.execute()
                        }
                        else -> {
                        }
                    }
                    processed.add(result.updateConfig!!)
                } else {
                    print(
                        "Local ConfigItem[${result.updateConfig?.configId}] ," +
                                "$result taskName:LocalSourceCloudTask " + "checkFileFailed",
                        "Asset"
                    )
                }
            } catch (e: Exception) {
                // Exceptions are caught per source, so one bad source does not stop the rest; each
                // failure is reported to the controller.
                print("copy default assetConfigs failed: $e", "Asset")
                controller.onUnexpectedException(e.message ?: "copy default assetConfigs failed: ", e)
            }
        }
        return processed
    }

    /**
     * Writes the new dimension into dirConfig only when it differs from the value dirConfig
     * already holds. For example, with 0 stored, 2 triggers updateDimen(2) while 0 changes
     * nothing.
     */
    internal fun changeConditions(dimen: Int) {
        // the request condition
        this.dimen = dirConfig.dimen()
        if (this.dimen != dimen) {
            this.dimen = dimen
            dirConfig.updateDimen(dimen)
        }
    }

    /**
     * Sends one request for the deduplicated union of keyList, the listener's in-progress keys and
     * defaultConfigs; for example [a], [a,b] and [c] become [a,b,c]. With nothing to check it sets
     * progress to 100 and returns false.
     */
    fun checkUpdate(context: Context, keyList: List<String>, useless: Boolean = true): Boolean {
        val checkingList = keyList + stateListener.checkingList() + defaultConfigs
        if (checkingList.isNotEmpty()) {
            return configsLogic?.requestUpdateConfigs(
                context, productId, checkingList.distinct(),
                useless
            ) ?: false
        } else {
            controller.updateProgress(100)
            return false
        }
    }

    /**
     * request an update for a config that has no local version yet.
     */
    internal fun preloadIfConfigUnExists(context: Context, configId: String, useless: Boolean = true) {
        // Acts only when the config has no local version (0 or below) and no logic is already
        // running for this id, so duplicate requests are avoided.
        if (dirConfig.configVersion(configId) <= 0 &&
            !LogicDispatcher.getInstance().existRunningLogic(configId)
        ) {
            // When useless is false, no request is made and the config fails at once with code -4.
            if (!useless) {
                stateListener.onConfigLoadFailed(
                    0,
                    configId,
                    -4, IllegalStateException(
                        "request configs failed " +
                                "[timeInterval or " +
                                "network Useless] when checking update.."
                    )
                )
            } else {
                // The non-forced update is skipped when the controller uses gateway updates and
                // dirConfig already holds a nonzero product version.
                if (!(controller.isGatewayUpdate && dirConfig.productVersion() != 0)) {
                    controller.innerForceUpdate(
                        isForce = false,
                        keyList = listOf(configId)
                    )
                } else {
                    LogUtils.d("preloadIfConfigUnExists", "不进行请求更新")
                }
            }
        }
    }

    /**
     * Fails every key the listener is currently checking with code -4; synchronized so concurrent
     * callers do not interleave.
     */
    @Synchronized
    internal fun callOnCheckFailed() {
        stateListener.checkingList().forEach {
            stateListener.onConfigLoadFailed(
                0,
                it,
                -4, IllegalStateException(
                    "request configs failed " +
                            "[timeInterval or " +
                            "network Useless] when checking update.."
                )
            )
        }
    }

    internal fun callOnConfigChecked(configId: String, configType: Int, configVersion: Int) {
        controller.onConfigItemChecked(configType, configId, configVersion)
    }

    internal fun destroy() {
        // Reading configsLogic here builds it first if it was never used.
        configsLogic?.clear()
    }

    override fun onFailure(t: Throwable) {
        print("on config Data loaded failure: $t")
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        controller.onUnexpectedException(msg, throwable)
    }

    fun mergeConfigList(keyList: List<String>) {
        if (keyList.isEmpty()) {
            return
        }
        // Appends the whole keyList when at least one key is new, so keys already present can
        // appear twice; distinct() removes them when requests are built.
        if (!defaultConfigs.containsAll(keyList)) {
            this.defaultConfigs = this.defaultConfigs + keyList
        }
    }

    internal fun matchConditionsMap(): Map<String, String> {
        return matchConditions.toMap()
    }

    fun validateLocalConfigs(): List<ConfigData> {
        print("start checkout local configFiles and do merge when duplicated.")
        // Any failure while dirConfig scans local files is reported and replaced by an empty list,
        // so callers never get an exception here.
        val newConfigList: List<ConfigData> = try {
            dirConfig.validateLocalConfigs()
        } catch (e: Exception) {
            print("checkUpdateRequest failed, reason is $e", "Request")
            controller.onUnexpectedException(e.message ?: "", e)
            // if failed, just return a empty configItem list.
            CopyOnWriteArrayList()
        }
        print("refresh local configs and newConfigList is $newConfigList")
        return newConfigList
    }

    internal fun validateLocalConfigs(
        context: Context,
        localConfigs: List<IHardcodeSources>,
        defaultConfigs: List<String>,
        callback: (List<ConfigData>, () -> Unit) -> Unit
    ) {
        // The order matters: the listener first learns the configured keys, then gets the
        // hardcoded configs, and only then is the cache read. The callback receives the cache list
        // plus a lambda it must call to deliver onCacheConfigLoaded, so the caller chooses when
        // that happens.
        stateListener.onConfigBuild(defaultConfigs)
        val hardCodeConfigList = copyAssetsConfigs(context, localConfigs)
        stateListener.onHardCodeLoaded(hardCodeConfigList)
        val cacheList = validateLocalConfigs()
        callback(cacheList) {
            getStateListener().onCacheConfigLoaded(cacheList)
        }
    }

    /**
     * Builds the same merged request as checkUpdate, but only in kit mode and with
     * interceptLoading false. Returns false when kit mode is off, the list is empty or no update
     * logic exists.
     */
    fun syncKitConfigs(context: Context, keyList: List<String>, changed: Boolean = true): Boolean {
        var success = false
        if (controller.kitHelper.canUseKitMode()) {
            val checkingList = keyList + stateListener.checkingList() + defaultConfigs
            if (checkingList.isNotEmpty()) {
                success = configsLogic?.requestUpdateConfigs(
                    context,
                    productId,
                    checkingList.distinct(),
                    changed,
                    interceptLoading = false
                ) ?: false
            }
        }
        return success
    }

    /**
     * Requires config_code, type and version to be set on the item; a null in any of them throws
     * NullPointerException.
     */
    override fun newStat(configItem: UpdateConfigItem): TaskStat {
        return TaskStat.newStat(
            sampleRatio,
            productId,
            configItem.config_code!!,
            configItem.type!!,
            configItem.version!!,
            matchConditions.package_name,
            matchConditions.toMap(),
            controller,
            stateListener
        ) { print(it, "TASK") }
    }

    private fun trace(ty: String): ConfigTrace {
        return stateListener.trace(ty)
    }

    override fun recordCustomEvent(
        context: Context,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {
        controller.recordCustomEvent(context, categoryId, eventId, map)
    }

    // called after the configs build
    internal fun onConfigBuild(configList: List<String>) {
        stateListener.onConfigBuild(configList)
    }

    /**
     * Logs through the controller's logger, with DataSource as the default tag.
     */
    private fun print(content: Any?, tag: String = "DataSource") {
        controller.logger.d(tag, content.toString())
    }

    /**
     * Debuggable controllers use the test environment key and others use the fixed hex key. The
     * same key serves both asset validation and ConfigsUpdateLogic.
     */
    private fun signatureKey(): String {
        return if (controller.debuggable()) TestEnv.cloudConfigSignatureKey()
        else "3059301306072a8648ce3d020106082a8648ce3d0301070342000458cb8f2f16eb356643b9bc7b7251091dc62d40bebe6daedc0572f93faaeeaa30d0972756dae4e181a450e195e3c41aecdafdcb9bfef9739427edeb5eec8d39da"
    }

    /**
     * Passes each loaded config's id, type and version to the update logic; nothing happens when
     * that logic is null.
     */
    override fun onResult(result: ConfigData) {
        configsLogic?.callConfigItemLoaded(result.configId, result.configType, result.configVersion)
    }

    companion object {
        /**
         * The only way to build a manager, since the constructor is private; sampleRatio defaults
         * to 0.
         */
        internal fun create(
            controller: TangramConfigCtrl,
            productId: String,
            sampleRatio: Int = 0,
            dirConfig: DirConfig,
            matchConditions: MatchConditions,
            defaultConfigs: List<String>
        ): DataSourceManager {
            return DataSourceManager(
                controller,
                productId,
                sampleRatio,
                dirConfig,
                matchConditions,
                defaultConfigs
            )
        }
    }
}
