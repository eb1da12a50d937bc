/*
 * Three DataProviders read a config's data from the path in the ConfigTrace they were built with.
 * EntityDBProvider opens the SQLite file read-only and turns the rows of its first user table into
 * CoreEntity maps. FileProvider and BlobProvider return the stored file or the unpacked folder.
 * Each query checks isEnable first, so a trace that still needs an update, or whose path is the
 * wrong kind of entry, gives an empty list. The path and state are read from the trace on every
 * call.
 */
package com.oplus.nearx.cloudconfig.impl

import android.database.sqlite.SQLiteDatabase
import com.oplus.nearx.cloudconfig.api.DataProvider
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.CoreEntity
import java.io.File

/** Rows of a database config: the first table of its SQLite file. */
class EntityDBProvider(private val trace: ConfigTrace) : DataProvider<CoreEntity> {
    /**
     * The argument is ignored; the provider keeps reading the trace it was built with.
     */
    override fun onConfigChanged(trace: ConfigTrace) = Unit

    override fun isEnable(): Boolean = !trace.needUpdate() && File(trace.configPath).isFile

    override fun query(conditions: Map<String, String>): List<CoreEntity> {
        if (!isEnable()) return emptyList()
        // The data table is the first in sqlite_master by rowid, skipping Android's metadata and
        // autoincrement tables; a file with no such table gives an empty list.
        return SQLiteDatabase.openDatabase(trace.configPath, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            val table = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY rowid", null
            ).use { if (it.moveToFirst()) it.getString(0) else null } ?: return emptyList()
            val keys = conditions.keys.toList()
            // Each key becomes "key" = ? with its double quotes removed, joined by AND, with the
            // values bound in the same order: {a: 1, b: 2} gives "a" = ? AND "b" = ? with [1, 2].
            // No conditions gives a null selection, which selects every row; a NULL cell becomes
            // "".
            db.query(table, null, keys.joinToString(" AND ") { "\"${it.replace("\"", "")}\" = ?" }.ifEmpty { null },
                keys.map { conditions.getValue(it) }.toTypedArray(), null, null, null).use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor else null }.map { row ->
                    CoreEntity((0 until row.columnCount).associate { row.getColumnName(it) to (row.getString(it) ?: "") })
                }.toList()
            }
        }
    }
}

/** The file of a file config. */
class FileProvider(private val trace: ConfigTrace) : DataProvider<File> {
    override fun onConfigChanged(trace: ConfigTrace) = Unit

    override fun isEnable(): Boolean = !trace.needUpdate() && File(trace.configPath).isFile

    override fun query(conditions: Map<String, String>): List<File> = if (isEnable()) listOf(File(trace.configPath)) else emptyList()
}

/** The unpacked folder of a zip config. */
class BlobProvider(private val trace: ConfigTrace) : DataProvider<File> {
    override fun onConfigChanged(trace: ConfigTrace) = Unit

    /**
     * The config needs a folder here, not a file, so a zip that is not yet unpacked counts as
     * disabled.
     */
    override fun isEnable(): Boolean = !trace.needUpdate() && File(trace.configPath).isDirectory

    override fun query(conditions: Map<String, String>): List<File> = if (isEnable()) listOf(File(trace.configPath)) else emptyList()
}
