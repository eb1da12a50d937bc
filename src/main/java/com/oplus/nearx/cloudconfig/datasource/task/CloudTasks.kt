package com.oplus.nearx.cloudconfig.datasource.task

import android.database.sqlite.SQLiteDatabase
import com.heytap.baselib.utils.RSA2048Utility
import com.oplus.nearx.cloudconfig.bean.ConfigItem
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import java.io.DataInputStream
import java.io.File
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/** A checked config package: its config and its content in a temp file. */
class SourceResult(val isSuccess: Boolean, val configItem: ConfigItem?, val tempFile: File?, val reason: String = "") {
    override fun toString() = "SourceResult(success=$isSuccess, item=$configItem, reason=$reason)"
}

/**
 * Reads one config package and checks its signature. The package is: the int 0x4E584343 ("NXCC"),
 * a short length and that many UTF-8 bytes "<configCode>:<type>:<version>", a short length and
 * that many signature bytes, then the content (gzip for types 1 and 2, zip for type 3). The
 * signature is SHA256withECDSA over the meta bytes followed by the content.
 */
class LocalSourceCloudTask(
    private val dirConfig: DirConfig,
    private val input: InputStream,
    private val signatureKey: String,
    private val trace: (String) -> ConfigTrace
) {
    fun process(): SourceResult {
        val data = DataInputStream(input.buffered())
        if (data.readInt() != MAGIC) return SourceResult(false, null, null, "not a config package")
        val meta = ByteArray(data.readUnsignedShort()).also { data.readFully(it) }
        val sign = ByteArray(data.readUnsignedShort()).also { data.readFully(it) }
        val content = data.readBytes()
        val (code, type, version) = String(meta, Charsets.UTF_8).split(':').let { Triple(it[0], it[1].toInt(), it[2].toInt()) }
        val item = ConfigItem(code, type, version)
        if (!RSA2048Utility.verifyRSA(meta + content, sign, signatureKey)) return SourceResult(false, item, null, "bad signature")
        if (dirConfig.existConfigVersion(code) >= version) return SourceResult(false, item, null, "version $version already stored")
        trace(code).setConfigType(type)
        val temp = dirConfig.tempFile(code, version).apply { writeBytes(content) }
        return SourceResult(true, item, temp)
    }

    companion object {
        const val MAGIC = 0x4E584343
    }
}

/** Unpacks a checked type 1 package into the database folder; it must open as SQLite. */
class DatabaseHandleCloudTask(private val dirConfig: DirConfig, private val result: SourceResult, private val stat: TaskStat?) {
    fun process(): Pair<Boolean, String> = install(dirConfig, result, stat) { temp, target ->
        GZIPInputStream(temp.inputStream()).use { input -> target.outputStream().use { input.copyTo(it) } }
        SQLiteDatabase.openDatabase(target.path, null, SQLiteDatabase.OPEN_READONLY).close()
    }
}

/** Unpacks a checked type 2 package into its file. */
class FileHandleCloudTask(private val dirConfig: DirConfig, private val result: SourceResult, private val stat: TaskStat?) {
    fun process(): Pair<Boolean, String> = install(dirConfig, result, stat) { temp, target ->
        GZIPInputStream(temp.inputStream()).use { input -> target.outputStream().use { input.copyTo(it) } }
    }
}

/** Unzips a checked type 3 package into its folder. */
class PluginFileHandlerCloudTask(private val dirConfig: DirConfig, private val result: SourceResult, private val stat: TaskStat?) {
    fun process(): Pair<Boolean, String> = install(dirConfig, result, stat) { temp, target ->
        target.mkdirs()
        ZipInputStream(temp.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val out = File(target, entry.name)
                require(out.canonicalPath.startsWith(target.canonicalPath + File.separator)) { "bad entry ${entry.name}" }
                if (entry.isDirectory) out.mkdirs() else out.apply { parentFile?.mkdirs() }.outputStream().use { zip.copyTo(it) }
            }
        }
    }
}

/** Writes the package to the config's path, records it, and removes the temp file either way. */
private fun install(dirConfig: DirConfig, result: SourceResult, stat: TaskStat?, write: (File, File) -> Unit): Pair<Boolean, String> {
    val item = result.configItem!!
    val target = File(dirConfig.configPath(item.configId, item.configType, item.version))
    return try {
        target.deleteRecursively()
        target.parentFile?.mkdirs()
        write(result.tempFile!!, target)
        dirConfig.saveConfig(item)
        stat?.step("installed")
        true to target.path
    } catch (e: Exception) {
        target.deleteRecursively()
        stat?.fail(e)
        false to target.path
    } finally {
        result.tempFile?.delete()
    }
}

/** The configs whose update is under way. */
class LogicDispatcher private constructor() {
    private val running = ConcurrentHashMap.newKeySet<String>()

    fun isRunning(configId: String): Boolean = running.contains(configId)

    /** Runs the block unless the config's update is already running; false when skipped. */
    fun run(configId: String, block: () -> Unit): Boolean {
        if (!running.add(configId)) return false
        try {
            block()
        } finally {
            running.remove(configId)
        }
        return true
    }

    companion object {
        private val INSTANCE = LogicDispatcher()

        fun getInstance(): LogicDispatcher = INSTANCE
    }
}
