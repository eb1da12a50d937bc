/*
 * Serves one config's file as a File entity: queries return the current file, onConfigChanged
 * swaps it when a new version of this config lands, and the one registered listener hears of each
 * swap.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.isExist
import com.heytap.nearx.tangramconfig.bean.isFailed
import com.heytap.nearx.tangramconfig.statistic.Statistics
import java.io.File

/**
 * File type provider: the config's current file, told to the listener on each change.
 */
class EntityFileProvider(private val configTrace: ConfigTrace) : EntityProvider<File> {

    /**
     * Volatile because onConfigChanged may replace it on one thread while queries read it on
     * another.
     */
    @Volatile
    private var configFile: File = File(configTrace.configPath)

    private var fileListener: ((String, File) -> Unit?)? = null

    override fun queryEntities(queryParams: EntityQueryParams): List<File> {
        // A missing file gives an empty list, and the statistic is recorded as "false".
        val result = if (configFile.isFile) listOf(configFile) else emptyList()
        Statistics.recordQueryStatistic(configTrace, result.isNotEmpty().toString())
        return result
    }

    override fun hasInit(): Boolean = configFile.isFile

    override fun onConfigChanged(configId: String, configVersion: Int, path: String) {
        val changed = File(path)
        // Changes of other configs, and paths that are not regular files, keep the current file.
        if (configTrace.configId == configId && changed.isFile) {
            configFile = changed
            fileListener?.invoke(configId, changed)
        }
    }

    /**
     * A new listener hears at once when the config is already here or has failed.
     */
    fun observeFileChanged(fileListener: (String, File) -> Unit?) {
        // Registering the same listener again does nothing, so it is not called twice.
        if (this.fileListener != fileListener) {
            this.fileListener = fileListener
            if (configTrace.state.isExist() || configTrace.state.isFailed()) {
                // On a failed state the listener still gets configFile, which may not exist.
                fileListener.invoke(configTrace.configId, configFile)
            }
        }
    }
}
