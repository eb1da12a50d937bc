package com.oplus.nearx.database

import android.content.ContentValues
import query.QueryParam

interface ITapDatabase {
    /** What an insert does with a row whose key is already taken. */
    enum class InsertType { ABORT, REPLACE, IGNORE }

    fun <T> query(queryParam: QueryParam, classType: Class<T>): List<T>?

    fun queryValues(queryParam: QueryParam, classType: Class<*>): List<ContentValues>?

    fun <T> rawQuery(sql: String, classType: Class<T>): List<T>?

    fun rawQueryValues(sql: String): List<ContentValues>?

    fun close()

    fun runInTransaction(callback: TransactionCallback)

    /** The row ids of the inserted entities, -1 for a row not inserted. */
    fun insert(entityList: List<Any>, insertType: InsertType): Array<Long>?

    fun execSql(sql: String)

    fun delete(whereClause: String?, classType: Class<*>): Int

    fun update(values: ContentValues, whereClause: String?, classType: Class<*>): Int

    fun runInQueue(queueExecutor: QueueExecutor)
}

/** The database file, its schema version and the entity classes that make its tables; main-thread use is allowed. */
open class DbConfig(
    private val dbName: String,
    private val dbVersion: Int,
    private val entityClasses: Array<Class<*>>
) {
    fun getDbName(): String = dbName
    fun getDbVersion(): Int = dbVersion
    fun getEntityClasses(): Array<Class<*>> = entityClasses
    fun isCheckMainThread(): Boolean = false
}

/** Runs inside one transaction; returning true commits it. */
fun interface TransactionCallback {
    fun onTransaction(db: ITapDatabase): Boolean
}

/** A task run on the databases' serial queue. */
fun interface QueueExecutor {
    fun execute(db: ITapDatabase)
}
