/*
 * Maps entity classes to tables through SqlParser, which gives table names and column-to-field
 * pairs, and runs reads and writes on a SupportSQLiteDatabase. Reads build a cursor, either with
 * select or from raw SQL. toEntities then fills new instances by reflection, or toValues copies
 * each row into ContentValues. Each cursor is closed by use once it has been read. Inserts copy
 * fields through putValue, and DatabaseCloser ends a transaction, logging any exception instead of
 * throwing it.
 */
package com.oplus.nearx.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import parser.SqlParser
import query.QueryParam
import java.lang.reflect.Field

/** Maps entities to and from their tables. */
object SqlHelper {

    fun <T> query(parser: SqlParser, classType: Class<T>, db: SupportSQLiteDatabase, queryParam: QueryParam): List<T>? =
        select(parser, classType, db, queryParam).use { toEntities(parser, classType, it) }

    fun queryValues(parser: SqlParser, classType: Class<*>, db: SupportSQLiteDatabase, queryParam: QueryParam): List<ContentValues>? =
        select(parser, classType, db, queryParam).use { toValues(it) }

    /**
     * The SQL runs without bind arguments, and the result columns are matched to the fields by
     * name.
     */
    fun <T> rawQuery(parser: SqlParser, classType: Class<T>, db: SupportSQLiteDatabase, sql: String): List<T>? =
        db.query(sql).use { toEntities(parser, classType, it) }

    fun rawQueryValues(db: SupportSQLiteDatabase, sql: String): List<ContentValues>? = db.query(sql).use { toValues(it) }

    /**
     * Each entity is inserted on its own, in list order, and gives one row id. SQLite returns -1
     * where no row went in, such as under IGNORE with a taken key.
     */
    fun insert(parser: SqlParser, db: SupportSQLiteDatabase, entityList: List<Any>, insertType: ITapDatabase.InsertType): Array<Long>? {
        val conflict = when (insertType) {
            ITapDatabase.InsertType.ABORT -> SQLiteDatabase.CONFLICT_ABORT
            ITapDatabase.InsertType.REPLACE -> SQLiteDatabase.CONFLICT_REPLACE
            ITapDatabase.InsertType.IGNORE -> SQLiteDatabase.CONFLICT_IGNORE
        }
        return entityList.map { entity ->
            val values = ContentValues()
            // A negative _id, or one that is not a Number, is also left out; an _id of 7 is
            // written as given.
            parser.getColumns(entity.javaClass).forEach { (name, field) ->
                val value = field.get(entity)
                // A zero or unset id lets SQLite choose one.
                if (name != "_id" || (value as? Number)?.toLong() ?: 0L > 0L) putValue(values, name, value)
            }
            // The table comes from each entity's own class, so a mixed list writes each entity to
            // its own table.
            db.insert(parser.getTableName(entity.javaClass), conflict, values)
        }.toTypedArray()
    }

    /**
     * The clause takes no bind arguments; a null clause deletes every row and returns how many
     * were deleted.
     */
    fun delete(parser: SqlParser, classType: Class<*>, db: SupportSQLiteDatabase, whereClause: String?): Int =
        db.delete(parser.getTableName(classType), whereClause, null)

    /**
     * A plain UPDATE with no conflict algorithm; a null clause updates every row.
     */
    fun update(parser: SqlParser, db: SupportSQLiteDatabase, values: ContentValues, classType: Class<*>, whereClause: String?): Int =
        db.update(parser.getTableName(classType), SQLiteDatabase.CONFLICT_NONE, values, whereClause, null)

    private fun select(parser: SqlParser, classType: Class<*>, db: SupportSQLiteDatabase, param: QueryParam): Cursor {
        val builder = SupportSQLiteQueryBuilder.builder(parser.getTableName(classType))
            .selection(param.selection, param.selectionArgs)
            .orderBy(param.orderBy)
        // LIMIT is added only when the param sets one.
        param.limit?.let { builder.limit(it) }
        return db.query(builder.create())
    }

    private fun <T> toEntities(parser: SqlParser, classType: Class<T>, cursor: Cursor): List<T> {
        val fields = parser.getColumns(classType)
        // The class needs a no-argument constructor; a private one also works, since it is made
        // accessible.
        val constructor = classType.getDeclaredConstructor().apply { isAccessible = true }
        val list = ArrayList<T>()
        while (cursor.moveToNext()) {
            val entity = constructor.newInstance()
            fields.forEach { (name, field) ->
                val index = cursor.getColumnIndex(name)
                // A field whose column is missing from the result, or NULL in this row, keeps the
                // value the constructor gave it.
                if (index >= 0 && !cursor.isNull(index)) field.set(entity, readValue(cursor, index, field))
            }
            list.add(entity)
        }
        return list
    }

    private fun toValues(cursor: Cursor): List<ContentValues> {
        val list = ArrayList<ContentValues>()
        while (cursor.moveToNext()) {
            val values = ContentValues()
            for (i in 0 until cursor.columnCount) {
                val name = cursor.getColumnName(i)
                // The type comes from each cell's stored type, not from a schema, so one column
                // may give a Long in one row and a String in another.
                when (cursor.getType(i)) {
                    Cursor.FIELD_TYPE_INTEGER -> values.put(name, cursor.getLong(i))
                    Cursor.FIELD_TYPE_FLOAT -> values.put(name, cursor.getDouble(i))
                    Cursor.FIELD_TYPE_BLOB -> values.put(name, cursor.getBlob(i))
                    Cursor.FIELD_TYPE_NULL -> values.putNull(name)
                    else -> values.put(name, cursor.getString(i))
                }
            }
            list.add(values)
        }
        return list
    }

    private fun readValue(cursor: Cursor, index: Int, field: Field): Any? = when (field.type) {
        java.lang.Long.TYPE, java.lang.Long::class.java -> cursor.getLong(index)
        Integer.TYPE, Integer::class.java -> cursor.getInt(index)
        java.lang.Short.TYPE, java.lang.Short::class.java -> cursor.getShort(index)
        // Booleans are stored as integers; any non-zero value reads as true.
        java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> cursor.getInt(index) != 0
        java.lang.Double.TYPE, java.lang.Double::class.java -> cursor.getDouble(index)
        java.lang.Float.TYPE, java.lang.Float::class.java -> cursor.getFloat(index)
        // Any other field type, String included, is read as text.
        ByteArray::class.java -> cursor.getBlob(index)
        else -> cursor.getString(index)
    }

    private fun putValue(values: ContentValues, name: String, value: Any?) {
        when (value) {
            // Null is written as an explicit NULL; a type not listed below is stored as its
            // toString.
            null -> values.putNull(name)
            is Long -> values.put(name, value)
            is Int -> values.put(name, value)
            is Short -> values.put(name, value)
            is Boolean -> values.put(name, value)
            is Double -> values.put(name, value)
            is Float -> values.put(name, value)
            is ByteArray -> values.put(name, value)
            else -> values.put(name, value.toString())
        }
    }
}

object DatabaseCloser {
    fun endTransaction(db: SupportSQLiteDatabase) {
        try {
            db.endTransaction()
        } catch (e: Exception) {
            // The failure is logged and not rethrown, so code that calls this from a finally block
            // carries on.
            log.Logger.error(e = e)
        }
    }
}
