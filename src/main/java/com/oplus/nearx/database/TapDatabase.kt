package com.oplus.nearx.database

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import parser.DefaultSqlParser
import parser.SqlParser
import query.QueryParam
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import log.Logger

/**
 * Wraps a SupportSQLiteOpenHelper built from the DbConfig and routes each entity operation through
 * SqlHelper with one shared SqlParser; the non-transactional methods catch any Exception and log
 * it, so a failure shows only as that log and a null or 0 result.
 */
class TapDatabase(context: Context, dbConfig: DbConfig) : ITapDatabase {


    private val openHelper: SupportSQLiteOpenHelper
    private var config = dbConfig
    /**
     * The parser is shared with every ParserDatabase and must have its entities registered before
     * the helper's callback asks it for create or upgrade SQL.
     */
    private val parser: SqlParser = DefaultSqlParser()

    init {
        // An Activity is swapped for its application context so the helper, which lives as long as
        // this object, does not keep the Activity.
        val finalContext: Context = if (context is Activity) {
            context.applicationContext
        } else {
            context
        }
        // Entities are registered before the helper is built because onCreate and onUpgrade run on
        // the first readable or writable database access and read from the parser.
        parser.initEntities(config.getEntityClasses())
        openHelper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(finalContext).name(config.getDbName())
                .callback(Callback(config.getDbVersion())).build()
        )
    }


    /**
     * The version goes to the base callback, which compares it with the stored database version to
     * choose between onCreate and onUpgrade.
     */
    inner class Callback(version: Int) : SupportSQLiteOpenHelper.Callback(version) {

        override fun onCreate(db: SupportSQLiteDatabase) {
            // A null list from the parser runs no statements, so the database is created at the
            // configured version with no tables from here.
            parser.getCreateSqls()?.forEach {
                db.execSQL(it)
            }
        }

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Returns without running any SQL when oldVersion is not below newVersion, for example
            // old 3 and new 3.
            if (oldVersion >= newVersion) {
                return
            }
            // Only oldVersion is given, so the parser picks the statements from it alone; they run
            // in list order.
            parser.getUpgradeSqls(oldVersion)?.forEach {
                db.execSQL(it)
            }
        }
    }

    private fun checkNotMainThread() {
        // Comparing the main Looper with the caller's Looper detects the main thread; the check
        // runs only when the config enables it, and it throws outside the try blocks, so the
        // exception reaches the caller instead of being logged.
        if (config.isCheckMainThread() && Looper.getMainLooper() == Looper.myLooper()) {
            throw RuntimeException("should not run sqlite on main thread")
        }
    }

    /**
     * Works directly on the database of a running transaction; operations that would
     * leave the transaction are not allowed.
     */
    inner class ParserDatabase(
        private val db: SupportSQLiteDatabase,
        private val parser: SqlParser
    ) : ITapDatabase {

        /**
         * These calls use the transaction's database without the main-thread check or a catch, so
         * an exception propagates to runInTransaction and the transaction is not marked
         * successful.
         */
        override fun <T> query(queryParam: QueryParam, classType: Class<T>): List<T>? =
            SqlHelper.query(parser, classType, db, queryParam)

        override fun queryValues(queryParam: QueryParam, classType: Class<*>): List<ContentValues>? =
            SqlHelper.queryValues(parser, classType, db, queryParam)

        override fun <T> rawQuery(sql: String, classType: Class<T>): List<T>? =
            SqlHelper.rawQuery(parser, classType, db, sql)

        override fun rawQueryValues(sql: String): List<ContentValues>? =
            SqlHelper.rawQueryValues(db, sql)

        override fun close() {
            throw UnsupportedOperationException("Do not call this method in transaction!")
        }

        override fun runInTransaction(callback: TransactionCallback) {
            throw UnsupportedOperationException("Do not call this method in transaction!")
        }

        override fun insert(entityList: List<Any>, insertType: ITapDatabase.InsertType): Array<Long>? =
            SqlHelper.insert(parser, db, entityList, insertType)

        override fun execSql(sql: String) {
            db.execSQL(sql)
        }

        override fun delete(whereClause: String?, classType: Class<*>): Int {
            return SqlHelper.delete(parser, classType, db, whereClause)
        }

        override fun update(values: ContentValues, whereClause: String?, classType: Class<*>): Int {
            return SqlHelper.update(parser, db, values, classType, whereClause)
        }

        override fun runInQueue(queueExecutor: QueueExecutor) {
            throw UnsupportedOperationException("Do not call this method in transaction!")
        }
    }

    override fun close() {
        openHelper.close()
    }

    override fun runInTransaction(callback: TransactionCallback) {
        // Getting the writable database can trigger onCreate or onUpgrade, and this method skips
        // the main-thread check.
        val database = openHelper.writableDatabase
        try {
            database.beginTransaction()
            // The transaction is marked successful only when the callback returns true; a false
            // return or a thrown Exception leaves it unmarked.
            if (callback.onTransaction(ParserDatabase(database, parser))) {
                database.setTransactionSuccessful()
            }
        } catch (e: Exception) {
            Logger.error(e = e)
        } finally {
            // Runs in finally, so the transaction is ended after success, a false return or a
            // logged exception.
            DatabaseCloser.endTransaction(database)
        }
    }

    override fun insert(entityList: List<Any>, insertType: ITapDatabase.InsertType): Array<Long>? {
        checkNotMainThread()
        try {
            // Writes use writableDatabase and reads use readableDatabase; any exception here
            // yields null.
            return SqlHelper.insert(parser, openHelper.writableDatabase, entityList, insertType)
        } catch (e: Exception) {
            Logger.error(e = e)
        }
        return null
    }

    override fun rawQueryValues(sql: String): List<ContentValues>? {
        checkNotMainThread()
        try {
            return SqlHelper.rawQueryValues(openHelper.readableDatabase, sql)
        } catch (e: Exception) {
            Logger.error(e = e)
        }
        return null
    }

    override fun execSql(sql: String) {
        checkNotMainThread()
        try {
            openHelper.writableDatabase.execSQL(sql)
        } catch (e: Exception) {
            Logger.error(e = e)
        }
    }

    override fun delete(whereClause: String?, classType: Class<*>): Int {
        checkNotMainThread()
        try {
            return SqlHelper.delete(parser, classType, openHelper.writableDatabase, whereClause)
        } catch (e: Exception) {
            Logger.error(e = e)
        }
        // Returns 0 after a logged failure.
        return 0
    }

    override fun update(values: ContentValues, whereClause: String?, classType: Class<*>): Int {
        checkNotMainThread()
        try {
            return SqlHelper.update(
                parser,
                openHelper.writableDatabase,
                values,
                classType,
                whereClause
            )
        } catch (e: Exception) {
            Logger.error(e = e)
        }
        // Returns 0 after a logged failure.
        return 0
    }

    override fun <T> query(queryParam: QueryParam, classType: Class<T>): List<T>? {
        checkNotMainThread()
        try {
            return SqlHelper.query(parser, classType, openHelper.readableDatabase, queryParam)
        } catch (e: Exception) {
            Logger.error(e = e)
        }
        return null
    }

    override fun queryValues(queryParam: QueryParam, classType: Class<*>): List<ContentValues>? {
        checkNotMainThread()
        try {
            return SqlHelper.queryValues(parser, classType, openHelper.readableDatabase, queryParam)
        } catch (e: Exception) {
            Logger.error(e = e)
        }
        return null
    }


    override fun <T> rawQuery(sql: String, classType: Class<T>): List<T>? {
        checkNotMainThread()
        try {
            return SqlHelper.rawQuery(parser, classType, openHelper.readableDatabase, sql)
        } catch (e: Exception) {
            Logger.error(e = e)
        }
        return null
    }

    override fun runInQueue(queueExecutor: QueueExecutor) {
        // Tasks go to one single-thread executor shared by all instances, so queued work runs one
        // at a time in submission order; passing this gives the task the non-transactional methods
        // with their checks and error logging.
        getExecutor().submit(Runnable {
            try {
                queueExecutor.execute(this)
            } catch (e: Exception) {
                Logger.error(e = e)
            }
        })
    }

    companion object {
        private val executorLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Executors.newSingleThreadExecutor() }

        fun getExecutor(): ExecutorService = executorLazy.value
    }

    /**
     * Direct use of the helper bypasses the parser, the main-thread check and the error logging.
     */
    fun getSqliteOpenHelper(): SupportSQLiteOpenHelper {
        return openHelper
    }
}
