/*
 * Maps a product's configs to storage. Debug builds append "-test" to the product key, so test and
 * release data stay apart. Files are named by config code and version inside a folder chosen by
 * type, and versions live in shared preferences named after the product and the process.
 * validateLocalConfigs scans these folders and keeps only the newest file for each code.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.device.MatchConditions
import java.io.File

/**
 * Where a product's configs lie and which versions it holds. Each config version is stored as
 * "<prefix>_<product>_<code>@<version>": databases in the app's database folder, files and plugin
 * folders under files/tangram/<product>; the versions and the product version are kept in the
 * product's shared preferences.
 */
class DirConfig(
    private val context: Context,
    private val env: Env,
    private val productId: String,
    configDir: String,
    matchConditions: MatchConditions,
    private val logger: Logger,
    netChangeSwitch: Boolean,
    processName: String,
    matchConditiones: MatchConditions
) {
    private val productKey = if (env.isDebug()) "$productId-test" else productId

    private val rootDir = File(context.filesDir, "tangram${if (configDir.isEmpty()) "" else "_$configDir"}/$productKey")

    /**
     * A process name "com.app:remote" gives "tangram_<key>_remote". A name without a colon gives
     * no suffix, so each process keeps its own preferences.
     */
    private val preferences = context.getSharedPreferences(
        "tangram_$productKey" + processName.substringAfter(':', "").let { if (it.isEmpty()) "" else "_$it" },
        Context.MODE_PRIVATE
    )

    private fun dir(configType: Int): File = when (configType) {
        // The folder Android uses for databases, found from the path a database named with the
        // prefix would have.
        1 -> context.getDatabasePath(NAME_PREFIX).parentFile!!
        2 -> File(rootDir, "files")
        3 -> File(rootDir, "plugins")
        else -> File(rootDir, "temp")
    }

    /**
     * Makes the folders, and drops the temporary files an interrupted update left.
     */
    fun needCompatibles() {
        (1..3).forEach { dir(it).mkdirs() }
        // Deleting before recreating leaves the temp folder empty.
        dir(0).deleteRecursively()
        dir(0).mkdirs()
    }

    fun productVersion(): Int = preferences.getInt(KEY_PRODUCT_VERSION, 0)

    fun updateProductVersion(version: Int) {
        // apply() writes to disk in the background, but the new value is readable at once.
        preferences.edit().putInt(KEY_PRODUCT_VERSION, version).apply()
    }

    fun configVersion(configId: String): Int = configMaxVersion(configId, 0)

    /**
     * The version stored for the config, or defaultVersion when it never was.
     */
    fun configMaxVersion(configId: String, defaultVersion: Int): Int =
        preferences.getInt(KEY_VERSION + configId, defaultVersion)

    fun updateConfigVersion(configId: String, version: Int) {
        preferences.edit().putInt(KEY_VERSION + configId, version).apply()
    }

    fun dimen(): Int = preferences.getInt(KEY_DIMEN, 0)

    fun updateDimen(dimen: Int) {
        preferences.edit().putInt(KEY_DIMEN, dimen).apply()
    }

    fun filePath(configId: String, version: Int, configType: Int = 0, prefix: String = NAME_PREFIX): String {
        val dir = dir(configType)
        dir.mkdirs()
        // Example: filePath("abc", 3, 2) gives <root>/files/Tangram_<key>_abc@3. With the default
        // type 0, the path lands in temp.
        return File(dir, "${prefix}_${productKey}_$configId@$version").absolutePath
    }

    /**
     * The newest local version of each config; older versions are deleted.
     */
    fun validateLocalConfigs(): List<ConfigData> {
        val namePrefix = "${NAME_PREFIX}_${productKey}_"
        val found = LinkedHashMap<String, Pair<ConfigData, File>>()
        for (type in 1..3) {
            dir(type).listFiles()?.forEach { file ->
                val version = file.name.substringAfterLast('@').toIntOrNull()
                // Files not named for this product, or without a number after the last '@' (such
                // as a "@3-journal" file), are left alone.
                if (!file.name.startsWith(namePrefix) || version == null) return@forEach
                val configId = file.name.substring(namePrefix.length).substringBeforeLast('@')
                val old = found[configId]
                // Folders are read in order: database, then file, then plugin. A newer version
                // replaces and deletes the one kept so far, and an equal or older one is deleted,
                // so a tie keeps the file met first.
                if (old == null || old.first.configVersion < version) {
                    old?.let { clearConfig(configId, it.first.configType, it.second) }
                    found[configId] = Pair(ConfigData(configId, type, version), file)
                } else {
                    clearConfig(configId, type, file)
                }
            }
        }
        logger.debug("DirConfig", "local configs of $productKey: ${found.keys}")
        return found.values.map { it.first }
    }

    fun clearConfig(configId: String, configType: Int, file: File) {
        if (configType == 1) {
            // Databases are removed by name through Android's deleteDatabase; files and plugin
            // folders are deleted recursively.
            context.deleteDatabase(file.name)
        } else {
            file.deleteRecursively()
        }
        logger.debug("DirConfig", "config[$configId] removed $file")
    }

    companion object {
        private const val NAME_PREFIX = "Tangram"
        private const val KEY_PRODUCT_VERSION = "product_version"
        private const val KEY_VERSION = "version_"
        private const val KEY_DIMEN = "dimen"
    }
}
