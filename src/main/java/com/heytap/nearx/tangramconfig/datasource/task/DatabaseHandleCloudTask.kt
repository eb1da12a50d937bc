/*
 * Unpacks the gzip-compressed temp file from the previous step into a database file and checks
 * that SQLite can open it. process runs decompress then onConfigure and returns the success flag
 * with the database path, which depends only on the config's id, version and type. The
 * isInitializing flag is shared by both steps: decompress sets it to claim the rewrite, and
 * onConfigure clears it after the open. execute and enqueue both go through a logic object built
 * lazily around this task.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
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

class DatabaseHandleCloudTask(
    private val dirConfig: DirConfig,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, Pair<Boolean, String?>> {
    private var isInitializing = AtomicBoolean(false)
    /**
     * Throws on first use when the previous step left updateConfig null, and configId() also
     * triggers that first use.
     */
    private val configItem: ConfigData by lazy { data.updateConfig!! }
    private fun databasePath(): String {
        return dirConfig.filePath(
            configItem.configId,
            configItem.configVersion,
            configItem.configType
        )
    }

    fun execute(): Pair<Boolean, String?> {
        return logic.execute()
    }

    fun enqueue(callback: Callback<Pair<Boolean, String?>>) {
        logic.enqueue(callback)
    }

    /**
     * The path is returned even when success is false, so callers must check the flag before using
     * the file.
     */
    override fun process(): Pair<Boolean, String> {
        val decompressFile = decompress(data)
        val success = if (decompressFile != null) onConfigure(decompressFile) else false
        return Pair(success, databasePath())
    }

    override fun configId(): String = configItem.configId

    /**
     * Decompress the database
     */
    private fun decompress(ret: SourceDownRet): File? {
        // Invalid data from the previous step skips unpacking and leaves the temp file in place;
        // process then reports false.
        if (!ret.isDataValid) {
            return null
        }
        stat?.setStep(2)
        // Only the first caller on this instance rewrites the database. A later call reuses an
        // existing file and just drops the temp file. The flag is cleared again after
        // openDatabase returns or when unpacking or opening fails.
        val isInitial = isInitializing.compareAndSet(false, true)
        val databaseFilePath = databasePath()
        val databaseFile = File(databaseFilePath)
        // Example: a first call sets the flag and rewrites the file even if it exists; a second
        // call made before the flag clears finds the file and reuses it.
        if (!isInitial && databaseFile.exists()) {
            File(ret.tempConfigFile!!).let {
                if (it.exists()) {
                    it.delete()
                }
            }
            return databaseFile
        }
        val parent = databaseFile.parentFile
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }
        try {
            // The temp file is read as gzip and streamed into the database file; both streams
            // close through use before the temp file is deleted.
            databaseFile
                .toSink()
                .toBuffer().use { dbSink ->
                    File(ret.tempConfigFile!!)
                        .toSource()
                        .toGzip().use { dbStream ->
                            dbSink.writeAll(dbStream)
                            dbSink.flush()
                        }
                }
            val tempFile = File(ret.tempConfigFile)
            tempFile.delete()
        } catch (e: Exception) {
            isInitializing.set(false)
            stat?.onException(e)
            return null
        }
        return databaseFile
    }

    /**
     * Configure the database
     */
    private fun onConfigure(db: File): Boolean {
        if (db.exists()) {
            stat?.setStep(3)
            var success = false
            try {
                db.setWritable(true)
                // Opening read-only only proves that SQLite accepts the file as a database;
                // nothing is read from it and it is closed at once.
                val database = SQLiteDatabase.openDatabase(db.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
                isInitializing.set(false)
                if (database.isOpen) {
                    success = true
                    database.close()
                    stat?.setStep(4, databasePath())
                }
            } catch (e: SQLException) {
                stat?.onException(e)
            } catch (e: SQLiteException) {
                isInitializing.set(false)
                stat?.onException(e)
            }
            return success
        }
        return false
    }

    private val logic by lazy { DatabaseHandleCloudTaskLogic(this) }
}
