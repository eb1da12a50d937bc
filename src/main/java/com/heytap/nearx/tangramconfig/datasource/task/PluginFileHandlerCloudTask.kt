/*
 * Unpacks a verified plugin package into its version's folder and reports progress through the
 * optional TaskStat. execute() hands the work to a CloudTaskLogic built over this task, and
 * process() does the unpacking and always returns the folder path, whether the data was valid,
 * written or failed.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.stat.TaskStat
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Unzips a plugin config's payload into its plugin folder: a "TapManifest" file and the plugins.
 */
class PluginFileHandlerCloudTask(
    private val dirConfig: DirConfig,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, String> {

    /**
     * Throws on first use when the verify step gave no config.
     */
    private val configItem: ConfigData by lazy { data.updateConfig!! }

    fun execute(): String = logic.execute()

    override fun configId(): String = configItem.configId

    override fun process(): String {
        val dir = File(dirConfig.filePath(configItem.configId, configItem.configVersion, 3))
        // Invalid data leaves the folder untouched, and the caller still gets its path.
        if (!data.isDataValid) return dir.absolutePath
        stat?.setStep(2)
        try {
            // Clears the folder first, so files of an earlier unpack cannot mix with the new ones.
            dir.deleteRecursively()
            dir.mkdirs()
            ZipInputStream(File(data.tempConfigFile!!).inputStream().buffered()).use { zip ->
                generateSequence { zip.nextEntry }.filter { !it.isDirectory }.forEach { entry ->
                    val out = File(dir, entry.name)
                    // Entry names such as "../x" resolve outside the folder and throw; the catch
                    // below ends the unpack there, leaving what was written so far.
                    if (!out.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                        throw IllegalStateException("Zip entry outside plugin folder: ${entry.name}")
                    }
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
            }
            // The temporary file is removed only after a complete unpack; on an exception it
            // stays.
            File(data.tempConfigFile).delete()
            stat?.setStep(3)
            // Step 4 is reported only when the manifest file is present.
            if (File(dir, "TapManifest").isFile) {
                stat?.setStep(4, dir.absolutePath)
            }
        } catch (e: Exception) {
            stat?.onException(e)
        }
        return dir.absolutePath
    }

    private val logic by lazy { CloudTaskLogic(this) }
}
