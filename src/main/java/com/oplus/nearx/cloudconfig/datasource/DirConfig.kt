package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.bean.ConfigItem
import java.io.File

/**
 * Where one product's configs live (a folder per product, environment and match conditions) and
 * what is known of them: product version, dimension and each config's type and version.
 */
class DirConfig(
    context: Context,
    env: Env,
    productId: String,
    rootDir: String,
    conditions: String,
    private val logger: Logger,
    netChangeUpdate: Boolean
) {
    private val key = "${productId}_${env.name}_${Integer.toHexString(conditions.hashCode())}"
    val dir = File(rootDir.ifEmpty { File(context.filesDir, "nearx_cloudconfig").path }, key)
    private val prefs = context.getSharedPreferences("nearx_cloudconfig_$key", Context.MODE_PRIVATE)

    fun productVersion(): Int = prefs.getInt("product_version", 0)

    fun updateProductVersion(version: Int) = prefs.edit().putInt("product_version", version).apply()

    fun currentDimen(): Int = prefs.getInt("dimen", 0)

    fun updateDimen(dimen: Int) = prefs.edit().putInt("dimen", dimen).apply()

    /** The stored version of the config, -1 when it is not on the device. */
    fun existConfigVersion(configId: String): Int {
        val version = prefs.getInt("version_$configId", -1)
        return if (version >= 0 && File(configPath(configId, prefs.getInt("type_$configId", 1), version)).exists()) version else -1
    }

    fun loadConfigs(): List<ConfigItem> = prefs.all.keys.filter { it.startsWith("version_") }.map { it.removePrefix("version_") }
        .filter { existConfigVersion(it) >= 0 }
        .map { ConfigItem(it, prefs.getInt("type_$it", 1), prefs.getInt("version_$it", -1)) }

    /** -2 while no config is on the device; then 0 (update on any network) or 1 (Wi-Fi only). */
    fun getNetworkUpdateType(): Int = if (loadConfigs().isEmpty()) -2 else prefs.getInt("net_update_type", 0)

    fun configPath(configId: String, configType: Int, version: Int): String =
        File(dir, "$configType/${configId}_$version" + if (configType == 1) ".db" else "").path

    fun tempFile(configId: String, version: Int): File = File(dir, "temp/${configId}_$version").apply { parentFile?.mkdirs() }

    /** Records a config as stored and removes the files of its other versions. */
    fun saveConfig(item: ConfigItem) {
        val path = File(configPath(item.configId, item.configType, item.version))
        path.parentFile?.listFiles { f -> f.name.startsWith(item.configId + "_") && f.name.removePrefix(item.configId + "_").removeSuffix(".db").let { v -> v.isNotEmpty() && v.all { it.isDigit() } } && f.path != path.path }?.forEach { it.deleteRecursively() }
        prefs.edit().putInt("version_${item.configId}", item.version).putInt("type_${item.configId}", item.configType).apply()
        logger.debug("DirConfig", "saved $item at $path")
    }
}
