/*
 * Answers entity queries for one config by reading its directory on disk. When the download step
 * matches a handled value, the query returns a single status manifest instead. Otherwise the
 * TapManifest file is decoded, and each declared plugin gets the path of a sibling file whose name
 * contains the plugin name. configFile is the shared state: onConfigChanged replaces it when the
 * config's path exists, and both that method and observeFileChanged push it to the single
 * registered listener. Every query result is also reported through Statistics.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.PluginInfo
import com.heytap.nearx.tangramconfig.bean.TapManifest
import com.heytap.nearx.tangramconfig.bean.isExist
import com.heytap.nearx.tangramconfig.bean.isFailed
import com.heytap.nearx.tangramconfig.statistic.Statistics
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class EntityPluginFileProvider(private val configTrace: ConfigTrace) : EntityProvider<TapManifest> {
    private val configId = configTrace.configId

    /**
     * Reassigned by onConfigChanged; queries and hasInit read whatever path it holds at that
     * moment.
     */
    private var configFile: File = File(configTrace.configPath)

    /**
     * Holds one listener only; registering a different one replaces the previous one.
     */
    private var fileListener: ((String, File) -> Unit?)? = null

    /**
     * Ignores events for other config ids and changes whose path does not exist yet, so the
     * listener is only ever handed an existing path.
     */
    override fun onConfigChanged(configId: String, type: Int, moduleName: String) {
        val changed = File(configTrace.configPath)
        if (configTrace.configId == configId) {
            if (changed.exists()) {
                configFile = changed
                notifyFileChanged()
            }
        }
    }

    @Throws(IOException::class)
    override fun queryEntities(queryParams: EntityQueryParams): List<TapManifest?> {
        val dataList = CopyOnWriteArrayList<TapManifest?>()
        val pluginFileMap = ConcurrentHashMap<String, String>()
        val pluginInfoList = CopyOnWriteArrayList<PluginInfo?>()

        // Must run before the disk read: when currStep matches a handled value, the query returns
        // that one status manifest and the directory is never listed.
        downloadExceptionHandle(dataList)

        if (!dataList.isNullOrEmpty()) {
            Statistics.recordQueryStatistic(configTrace, (!dataList.isNullOrEmpty()).toString())
            return dataList
        }

        if (configFile.exists() && configFile.isDirectory) {
            // Files named exactly TapManifest are decoded; every other file, whatever its type,
            // becomes a plugin candidate keyed by its name.
            configFile.listFiles()?.forEach { file ->
                if (file.name == "TapManifest") {
                    val data = file.readBytes()
                    if (file.canRead() && data.isNotEmpty()) {
                        val config = TapManifest.ADAPTER.decode(data)
                        dataList.add(config)
                    }
                } else {
                    pluginFileMap[file.name] = file.absolutePath
                }
            }

            // A directory without a readable, non-empty TapManifest still yields one default
            // manifest, and the statistic records true.
            if (dataList.isEmpty()) {
                Statistics.recordQueryStatistic(configTrace, true.toString())
                return listOf(TapManifest())
            }
            // A directory holds at most one entry named TapManifest, so dataList has exactly one
            // element here; a null plugin list or plugin name throws NullPointerException.
            val pluginList = dataList[0]?.pluginList
            val it: Iterator<PluginInfo?> = pluginList!!.iterator()
            while (it.hasNext()) {
                val next = it.next()
                // plugin files are matched by a file name that contains the plugin name
                val filterPluginFileMap =
                    pluginFileMap.filter { it.key.contains(next!!.pluginName!!) }
                // For example, plugin "video" matches a file "video_v2.apk"; with no match the
                // path is null, and with several matches the first one the filtered map yields is
                // taken.
                val pluginPath = filterPluginFileMap.values.toList().firstOrNull()
                val pluginInfo = next!!.copy(
                    next.pluginName,
                    next.md5,
                    next.size,
                    pluginPath
                )
                pluginInfoList.add(pluginInfo)
            }

            // Rebuilds the manifest with the resolved plugin paths; the trailing true and 0 are
            // fixed, unlike the false and nonzero int that downloadExceptionHandle puts in those
            // slots.
            dataList[0] = dataList[0]!!.copy(
                dataList[0]!!.artifactId,
                dataList[0]!!.artifactVersion,
                pluginInfoList,
                dataList[0]!!.extInfo,
                true,
                0
            )
            Statistics.recordQueryStatistic(configTrace, (!dataList.isNullOrEmpty()).toString())
            return dataList
        } else {
            // Reached when the path is missing or is a plain file rather than a directory.
            val emptyList = listOf(TapManifest())
            Statistics.recordQueryStatistic(configTrace, emptyList.isNotEmpty().toString())
            return listOf(TapManifest())
        }
    }

    override fun hasInit(): Boolean {
        return configFile.exists()
    }

    /**
     * The != check compares the lambdas, so passing the same instance again neither replaces it
     * nor notifies again.
     */
    fun observeFileChanged(fileListener: (String, File) -> Unit?) {
        if (this.fileListener != fileListener) {
            this.fileListener = fileListener
            // file is ready & subscriber first subscribe this provider.
            if (configTrace.state.isExist() || configTrace.state.isFailed()) {
                notifyFileChanged()
            }
        }
    }

    private fun downloadExceptionHandle(dataList: MutableList<TapManifest?>) {
        // Unlisted step values leave dataList empty and the query falls through to disk. Steps -3
        // and -2 put -2 and -3 into the artifactVersion slot and use 1 and 2 respectively for the
        // last int, while -8 and -1 keep configVersion with 1.
        when (configTrace.currStep) {
            -8 -> {
                dataList.add(TapManifest(configId, configTrace.configVersion, emptyList(), null, false, 1))
            }
            -3 -> {
                dataList.add(TapManifest(configId, -2, emptyList(), null, false, 1))
            }
            -2 -> {
                dataList.add(TapManifest(configId, -3, emptyList(), null, false, 2))
            }
            -1 -> {
                dataList.add(TapManifest(configId, configTrace.configVersion, emptyList(), null, false, 1))
            }
        }
    }

    private fun notifyFileChanged() {
        fileListener?.invoke(configId, configFile)
    }
}
