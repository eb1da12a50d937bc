/*
 * Moves the temp file from the previous step into a fixed config file path, either unpacking it
 * from gzip or copying it unchanged, and reports when the result is readable. process runs
 * decompress then onConfigure and always returns the target's absolute path, whether or not the
 * file was written. The isInitializing flag links the two steps as in the database task:
 * decompress claims it before writing, and onConfigure or a failure clears it.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toGzip
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.stat.TaskStat
import java.io.File
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Description content and file handle cloud task
 */
class FileHandleCloudTask(
    private val dirConfig: DirConfig,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, String> {
    private var isInitializing = AtomicBoolean(false)
    private val configItem: ConfigData by lazy { data.updateConfig!! }
    /**
     * Uses 2 as the third filePath argument where the database task passes the config type, so
     * this path varies only with id and version.
     */
    private fun configName(): String {
        return dirConfig.filePath(
            configItem.configId,
            configItem.configVersion,
            2
        )
    }

    fun execute(): String {
        return logic.execute()
    }

    fun enqueue(callback: Callback<String>) {
        logic.enqueue(callback)
    }

    override fun process(): String {
        val file = decompress(data)
        onConfigure(file)
        return file.absolutePath
    }

    override fun configId(): String = configItem.configId

    /**
     * Decompress the config file
     */
    private fun decompress(ret: SourceDownRet): File {
        val configFileName = configName()
        val config = File(configFileName)
        // With invalid data nothing is written and the flag is untouched; the path is returned
        // whatever it holds.
        if (!ret.isDataValid) {
            return config
        }
        stat?.setStep(2)
        val isInitial = isInitializing.compareAndSet(false, true)
        // A call that loses the flag while the target exists reuses that file and only drops the
        // temp file.
        if (!isInitial && config.exists()) {
            File(ret.tempConfigFile!!).let {
                if (it.exists()) {
                    it.delete()
                }
            }
            return config
        }
        try {
            // 根据Content断定是否压缩文件
            if (configItem.content.isNullOrEmpty()) {
                config
                    .toSink()
                    .toBuffer().use { dbSink ->
                        File(ret.tempConfigFile!!)
                            .toSource()
                            .toGzip().use { dbStream ->
                                dbSink.writeAll(dbStream)
                                dbSink.flush()
                            }
                    }
            } else {
                config
                    .toSink()
                    .toBuffer().use { dbSink ->
                        File(ret.tempConfigFile!!)
                            .toSource().use { dbStream ->
                                dbSink.writeAll(dbStream)
                                dbSink.flush()
                            }
                    }
            }
            val tempFile = File(ret.tempConfigFile)
            // Errors are reported but not rethrown. The temp file then stays, and the target is
            // removed so it reads as missing.
            tempFile.delete()
        } catch (e: Exception) {
            stat?.onException(e)
            config.delete()
            isInitializing.set(false)
        }
        return config
    }

    /**
     * Make the config file writable and report it when readable
     */
    private fun onConfigure(file: File) {
        if (file.exists()) {
            stat?.setStep(3)
            try {
                file.setWritable(true)
                isInitializing.set(false)
                // The flag is cleared once the file exists, before the readability check; step 4
                // carries the config path only when the file can be read.
                if (file.canRead()) {
                    stat?.setStep(4, configName())
                }
            } catch (e: SQLException) {
                stat?.onException(e)
            }
        }
    }

    private val logic by lazy { FileHandleCloudTaskLogic(this) }
}
