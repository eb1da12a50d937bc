/*
 * Runs one round of the config update. checkUpdate marks the configs as checking and posts their
 * stored versions through ConfigRequester. It then either marks each config failed and schedules a
 * retry, or treats configs the server offers nothing newer for as loaded from the device and
 * downloads the rest one after another on the calling thread. Each download is read and verified
 * by LocalSourceCloudTask, installed by the task for its type, and reported to ConfigStateManager
 * and DataSourceManager. The attempts counter and the stopped flag are shared by checkUpdate,
 * scheduleRetry and stop.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.api.RequestProvider
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigRequest
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.oplus.nearx.cloudconfig.bean.ConfigItem
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LocalSourceCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LogicDispatcher
import com.oplus.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.oplus.nearx.cloudconfig.device.MatchConditions
import com.oplus.nearx.cloudconfig.impl.ConfigStateManager
import com.oplus.nearx.cloudconfig.retry.RetryPolicy
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.net.ICloudHttpClient
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Reports the update logic's errors and statistics. */
interface StatHandler {
    fun reportError(msg: String, throwable: Throwable)

    fun trackEvent(context: Context, categoryId: String, eventId: String, map: Map<String, String>)

    fun newStat(configItem: UpdateConfigItem): TaskStat
}

/** Posts a check-update request to the config server and reads its answer. */
class ConfigRequester(
    private val client: ICloudHttpClient,
    private val logger: Logger,
    private val productId: String,
    private val matchConditions: MatchConditions
) {
    fun request(url: String, items: List<CheckUpdateConfigItem>): CheckUpdateConfigResponse? {
        val request = CheckUpdateConfigRequest(items, productId, matchConditions.systemCondition(), mapOf("conditions_key" to matchConditions.conditionsKey()))
        val (code, body) = client.execute(url, CheckUpdateConfigRequest.ADAPTER.encode(request))
        logger.debug("Request", "checkUpdate $url -> $code")
        // Any status outside 2xx, a missing body, or a nonzero error_code (a null one counts as 0)
        // yields null, which checkUpdate treats as a failed check.
        if (code !in 200..299 || body == null) return null
        return CheckUpdateConfigResponse.ADAPTER.decode(body).takeIf { (it.error_code ?: 0) == 0 }
    }
}

/**
 * The update logic: asks the server which configs have newer versions, downloads and checks their
 * packages and installs them; a failed check is retried as the RetryPolicy says.
 */
class ModuleService(
    private val dirConfig: DirConfig,
    private val logger: Logger,
    private val configManager: ConfigStateManager,
    private val client: ICloudHttpClient,
    private val requestProvider: RequestProvider,
    private val retryPolicy: RetryPolicy,
    private val requester: ConfigRequester,
    private val signatureKey: String,
    private val dataSource: DataSourceManager
) {
    private val attempts = AtomicInteger(0)
    private val retryExecutor by lazy { Executors.newSingleThreadScheduledExecutor() }

    @Volatile
    private var stopped = false

    /**
     * Returns false when stopped, when no id is left after nulls are dropped, or when the check
     * fails; returns true once the server answered, even if some downloads later fail.
     */
    fun checkUpdate(context: Context, configIds: List<String?>): Boolean {
        val keys = configIds.filterNotNull()
        if (stopped || keys.isEmpty()) return false
        val url = requestProvider.getConfigUpdateUrl()
        configManager.onConfigChecking(keys)
        val response = try {
            // A config not on the device (version -1) is sent as version 0.
            requester.request(url, keys.map { CheckUpdateConfigItem(it, dirConfig.existConfigVersion(it).coerceAtLeast(0)) })
        } catch (e: Exception) {
            dataSource.reportError("checkUpdate failed", e)
            null
        }
        if (response == null) {
            keys.forEach { configManager.onConfigLoadFailed(0, it, -1, IOException("check update at $url failed")) }
            scheduleRetry(context, keys)
            return false
        }
        attempts.set(0)
        response.product_max_version?.let { dirConfig.updateProductVersion(it) }
        // Only items newer than the stored copy count: server version 3 against stored 2 is
        // downloaded, 2 against 2 is not, and an item without a version (taken as -1) never is.
        val updates = response.item_list.filter { (it.version ?: -1) > dirConfig.existConfigVersion(it.config_code.orEmpty()) }
        // Requested configs without a newer item are served from the device when stored, with a
        // trace type below 1 raised to 1, a database config; otherwise they fail with code -2.
        keys.filter { key -> updates.none { it.config_code == key } }.forEach { key ->
            val version = dirConfig.existConfigVersion(key)
            if (version >= 0) onConfigLoaded(key, configManager.trace(key).configType().coerceAtLeast(1), version)
            else configManager.onConfigLoadFailed(0, key, -2, IllegalStateException("no config $key on the server"))
        }
        // LogicDispatcher runs the block inline and skips a config whose download is already under
        // way, so downloads run one after another on this thread.
        updates.forEach { item -> LogicDispatcher.getInstance().run(item.config_code.orEmpty()) { download(url, item) } }
        return true
    }

    private fun download(checkUrl: String, item: UpdateConfigItem) {
        val code = item.config_code.orEmpty()
        val stat = dataSource.newStat(item)
        try {
            val (status, bytes) = client.execute(URL(URL(checkUrl), item.url.orEmpty()).toString(), null)
            if (status !in 200..299 || bytes == null) throw IOException("download of $code failed: $status")
            stat.step("downloaded")
            val result = LocalSourceCloudTask(dirConfig, bytes.inputStream(), signatureKey) { configManager.trace(it) }.process()
            val config = result.configItem
            // The package is refused unless it verified, carries a config and is for the code the
            // server listed.
            if (!result.isSuccess || config == null || config.configId != code) throw SecurityException("package of $code refused: ${result.reason}")
            // Type 1 installs a database, 2 a file, and any other type is unzipped into a folder.
            val (success, path) = when (config.configType) {
                1 -> DatabaseHandleCloudTask(dirConfig, result, stat).process()
                2 -> FileHandleCloudTask(dirConfig, result, stat).process()
                else -> PluginFileHandlerCloudTask(dirConfig, result, stat).process()
            }
            if (!success) throw IOException("install of $code failed")
            // Passes true, where onConfigLoaded below passes false for configs found on the
            // device.
            configManager.onConfigLoaded(config, path, true)
            stat.finish()
            dataSource.notifyConfigVersion(code, config.configType, config.version)
        } catch (e: Exception) {
            logger.warn("Update", "config $code: $e")
            stat.fail(e)
            // Any failure in download, check or install ends here with code -3 and the type the
            // server gave, or 0 when it gave none.
            configManager.onConfigLoadFailed(item.type ?: 0, code, -3, e)
        }
    }

    private fun scheduleRetry(context: Context, keys: List<String>) {
        // The counter counts failed checks since the last answered one; a negative delay from the
        // policy ends retrying, and the count then starts again from 1.
        val delay = retryPolicy.retryDelay(attempts.incrementAndGet())
        if (delay < 0 || stopped) {
            attempts.set(0)
            return
        }
        // The retry goes through dataSource.requestUpdate on one background thread after delay
        // milliseconds.
        retryExecutor.schedule({ dataSource.requestUpdate(context, keys) }, delay, TimeUnit.MILLISECONDS)
    }

    /** A config found on the device at start. */
    fun onConfigLoaded(configId: String, configType: Int, version: Int) {
        configManager.onConfigLoaded(ConfigItem(configId, configType, version), dirConfig.configPath(configId, configType, version), false)
    }

    fun stop() {
        // After stop, checkUpdate returns false and no retry is scheduled; shutdownNow also drops
        // retries already waiting.
        stopped = true
        retryExecutor.shutdownNow()
    }
}
