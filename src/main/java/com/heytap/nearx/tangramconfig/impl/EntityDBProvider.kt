/*
 * Reads configuration rows from a local SQLite file named after the last segment of
 * configTrace.configPath, and serves them as CoreEntity lists through the EntityProvider
 * interface. Each queryEntities call counts itself in queryingCount and opens the database lazily
 * through ensureDatabase and openDatabase. It then lets buildQueryParam choose an equality, LIKE
 * or unfiltered query, and queryConfig turns every cursor row into a CoreEntity. When the count
 * drops back to zero, the connection is closed and db is set to null, so each new burst of queries
 * reopens the file. queryConfig, openDatabase and clearDatabase all lock on this instance, so a
 * close cannot run in the middle of a query. onConfigChanged switches the file name or schedules
 * cleanup, and it records the new version and path in configTrace.
 */
package com.heytap.nearx.tangramconfig.impl

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.isExist
import com.heytap.nearx.tangramconfig.db.CloudSQLiteDbHelper
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.observable.executeIO
import com.heytap.nearx.tangramconfig.statistic.Statistics
import com.heytap.nearx.tangramconfig.util.LogUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * DB type provider.
 * Each database query operation needs to consider concurrent scenarios. Reset the database state to uninitialized if there are no database operations.
 */
internal class EntityDBProvider(
    private val context: Context,
    private val configTrace: ConfigTrace
) : EntityProvider<CoreEntity> {
    /**
     * Log tag shared by every log line in this class.
     */
    private val TAG = "EntityDBProvider"
    /**
     * Database instance
     */
    @Volatile
    private var db: SQLiteDatabase? = null
    /**
     * Database name
     */
    private var configName: String = configName(configTrace.configPath)
    /**
     * Number of queries in progress; the database is closed when it drops to zero.
     */
    private val queryingCount: AtomicInteger = AtomicInteger(0)
    /**
     * Chooses exactly one query shape from the params, checked in a fixed order. A non-empty
     * queryMap wins even when queryLike is also set, so the two are never combined in one query.
     */
    private fun buildQueryParam(queryParams: EntityQueryParams): List<CoreEntity> {
        return when {
            // isNullOrEmpty guards the !! on the next line, and it also guarantees that
            // queryParams never receives an empty map.
            queryParams.queryMap.isNullOrEmpty().not() -> {
                queryParams("=", queryParams.queryMap!!)
            }
            // Reached only when queryMap is null or empty. Each queryLike value is then wrapped in
            // % wildcards by queryParams.
            queryParams.queryLike.isNullOrEmpty().not() -> {
                queryParams("LIKE", queryParams.queryLike!!)
            }
            else -> {
                // With neither map present, the whole table is returned. This path bypasses
                // queryParams, so no query statistic is recorded for it.
                queryConfig(null, null)
            }
        }
    }
    /**
     * After this, db is null, so the next ensureDatabase opens a fresh connection. It runs under the
     * query lock and only while no query is counted, so a query begun meanwhile keeps the database.
     */
    private fun clearDatabase() = synchronized(this) {
        // The count is read again here, under the same lock queryConfig holds. The unlocked check
        // in queryEntities alone would let a query that started in between lose its connection.
        if (queryingCount.get() <= 0) {
            // Safe-call because db may already be null, for example if two finishing queries both
            // reach this method. The second call finds nothing to close.
            db?.close()
            db = null
        }
    }
    /**
     * Obtain the Database name.
     */
    private fun configName(configPath: String): String {
        // Maps a full path to the bare file name used with context.getDatabasePath. For example,
        // "a/b/c.db" gives "c.db", and an empty path gives "". ensureDatabase treats "" as "no
        // database to open".
        return when {
            // An empty path is handled separately, so the caller sees an empty name instead of
            // whatever File("") would report.
            configPath.isEmpty() -> ""
            else -> File(configPath).name
        }
    }
    /**
     * Ensure database available
     */
    private fun ensureDatabase() {
        //If the database is unavailable and has been initialized, try to open the database.
        if (db == null && configTrace.state.isExist()) {
            // The name is recomputed from configTrace on every reopen. It therefore follows the
            // path written by onConfigChanged, not only the name that onConfigChanged may have set
            // directly.
            configName = configName(configTrace.configPath)
            LogUtils.e(TAG, "ensureDatabase ,configName : $configName")
            // An empty name means no config path is known yet. db stays null and queries return
            // empty lists.
            if (configName.isNotEmpty()) {
                //If the database exists, continue opening an operation, otherwise it should be possible to wait for an update.
                if (context.getDatabasePath(configName)?.exists() != false) {
                    // Skipped only when the file lookup reports false. If skipped, db stays null,
                    // queryConfig's db?.query yields a null cursor, and the caller gets an empty
                    // list until a later call finds the file.
                    openDatabase()
                }
            }
        }
    }
    private fun openDatabase() {
        if (db == null) {
            // Same monitor as queryConfig and clearDatabase. An open cannot interleave with a
            // close or a running query, and because the lock is reentrant, queryConfig may call
            // into here while already holding it.
            synchronized(this) {
                if (db == null) {
                    // The version is fixed at 1, and configName is read at this moment, so the
                    // file opened is whichever name ensureDatabase or onConfigChanged last stored.
                    db = CloudSQLiteDbHelper(
                        context, configName, 1
                    ).writableDatabase
                }
            }
        }
    }
    /**
     * The SQLite query operation needs to be executed sequentially to handle details such as database connection flow control.
     * @param selection The condition expression used in the query
     * @param selectionArgs The arguments for the selection
     */
    @Synchronized
    @SuppressLint("Range")
    private fun queryConfig(
        selection: String?,
        selectionArgs: Array<String>?
    ): List<CoreEntity> {
        // selectionArgs is an array, so this log line prints the array reference, not its
        // contents.
        LogUtils.d(TAG, "queryConfig selection : $selection ,selectionArgs : $selectionArgs")
        // Reopens a database that a finishing query closed after this one's ensureDatabase.
        ensureDatabase()
        // Collected rows are kept in this list, so both the success path and the failure path
        // return whatever was gathered.
        val arrays = ArrayList<CoreEntity>()
        // db is read once here. If it is null (no file, or no config yet), cursor is null instead
        // of throwing. The table name is fixed, and passing null columns selects all of them.
        val cursor: Cursor? = db?.query(
            "hey_config", null, selection,
            selectionArgs, null, null, null
        )

        // A null cursor is logged and answered with an empty list. No exception reaches the
        // caller.
        if (cursor == null) {
            LogUtils.e(TAG, "queryConfig error ,message : $cursor is null")
            return arrays
        }
        //detail query
        try {
            // A new cursor starts before the first row, so moveToNext both advances and ends the
            // loop once the rows run out. An empty result adds nothing.
            while (cursor.moveToNext()) {
                // getColumnIndex returns -1 for a column the table lacks. Every one of the 100
                // data columns below follows this pattern, so a table with fewer columns still
                // maps, and the missing ones become "".
                val data1 = if (cursor.getColumnIndex("data1") != -1)
                    cursor.getString(cursor.getColumnIndex("data1")) else ""
                val data2 = if (cursor.getColumnIndex("data2") != -1)
                    cursor.getString(cursor.getColumnIndex("data2")) else ""
                val data3 = if (cursor.getColumnIndex("data3") != -1)
                    cursor.getString(cursor.getColumnIndex("data3")) else ""
                val data4 = if (cursor.getColumnIndex("data4") != -1)
                    cursor.getString(cursor.getColumnIndex("data4")) else ""
                val data5 = if (cursor.getColumnIndex("data5") != -1)
                    cursor.getString(cursor.getColumnIndex("data5")) else ""
                val data6 = if (cursor.getColumnIndex("data6") != -1)
                    cursor.getString(cursor.getColumnIndex("data6")) else ""
                val data7 = if (cursor.getColumnIndex("data7") != -1)
                    cursor.getString(cursor.getColumnIndex("data7")) else ""
                val data8 = if (cursor.getColumnIndex("data8") != -1)
                    cursor.getString(cursor.getColumnIndex("data8")) else ""
                val data9 = if (cursor.getColumnIndex("data9") != -1)
                    cursor.getString(cursor.getColumnIndex("data9")) else ""
                val data10 = if (cursor.getColumnIndex("data10") != -1)
                    cursor.getString(cursor.getColumnIndex("data10")) else ""
                val data11 = if (cursor.getColumnIndex("data11") != -1)
                    cursor.getString(cursor.getColumnIndex("data11")) else ""
                val data12 = if (cursor.getColumnIndex("data12") != -1)
                    cursor.getString(cursor.getColumnIndex("data12")) else ""
                val data13 = if (cursor.getColumnIndex("data13") != -1)
                    cursor.getString(cursor.getColumnIndex("data13")) else ""
                val data14 = if (cursor.getColumnIndex("data14") != -1)
                    cursor.getString(cursor.getColumnIndex("data14")) else ""
                val data15 = if (cursor.getColumnIndex("data15") != -1)
                    cursor.getString(cursor.getColumnIndex("data15")) else ""
                val data16 = if (cursor.getColumnIndex("data16") != -1)
                    cursor.getString(cursor.getColumnIndex("data16")) else ""
                val data17 = if (cursor.getColumnIndex("data17") != -1)
                    cursor.getString(cursor.getColumnIndex("data17")) else ""
                val data18 = if (cursor.getColumnIndex("data18") != -1)
                    cursor.getString(cursor.getColumnIndex("data18")) else ""
                val data19 = if (cursor.getColumnIndex("data19") != -1)
                    cursor.getString(cursor.getColumnIndex("data19")) else ""
                val data20 = if (cursor.getColumnIndex("data20") != -1)
                    cursor.getString(cursor.getColumnIndex("data20")) else ""
                val data21 = if (cursor.getColumnIndex("data21") != -1)
                    cursor.getString(cursor.getColumnIndex("data21")) else ""
                val data22 = if (cursor.getColumnIndex("data22") != -1)
                    cursor.getString(cursor.getColumnIndex("data22")) else ""
                val data23 = if (cursor.getColumnIndex("data23") != -1)
                    cursor.getString(cursor.getColumnIndex("data23")) else ""
                val data24 = if (cursor.getColumnIndex("data24") != -1)
                    cursor.getString(cursor.getColumnIndex("data24")) else ""
                val data25 = if (cursor.getColumnIndex("data25") != -1)
                    cursor.getString(cursor.getColumnIndex("data25")) else ""
                val data26 = if (cursor.getColumnIndex("data26") != -1)
                    cursor.getString(cursor.getColumnIndex("data26")) else ""
                val data27 = if (cursor.getColumnIndex("data27") != -1)
                    cursor.getString(cursor.getColumnIndex("data27")) else ""
                val data28 = if (cursor.getColumnIndex("data28") != -1)
                    cursor.getString(cursor.getColumnIndex("data28")) else ""
                val data29 = if (cursor.getColumnIndex("data29") != -1)
                    cursor.getString(cursor.getColumnIndex("data29")) else ""
                val data30 = if (cursor.getColumnIndex("data30") != -1)
                    cursor.getString(cursor.getColumnIndex("data30")) else ""
                val data31 = if (cursor.getColumnIndex("data31") != -1)
                    cursor.getString(cursor.getColumnIndex("data31")) else ""
                val data32 = if (cursor.getColumnIndex("data32") != -1)
                    cursor.getString(cursor.getColumnIndex("data32")) else ""
                val data33 = if (cursor.getColumnIndex("data33") != -1)
                    cursor.getString(cursor.getColumnIndex("data33")) else ""
                val data34 = if (cursor.getColumnIndex("data34") != -1)
                    cursor.getString(cursor.getColumnIndex("data34")) else ""
                val data35 = if (cursor.getColumnIndex("data35") != -1)
                    cursor.getString(cursor.getColumnIndex("data35")) else ""
                val data36 = if (cursor.getColumnIndex("data36") != -1)
                    cursor.getString(cursor.getColumnIndex("data36")) else ""
                val data37 = if (cursor.getColumnIndex("data37") != -1)
                    cursor.getString(cursor.getColumnIndex("data37")) else ""
                val data38 = if (cursor.getColumnIndex("data38") != -1)
                    cursor.getString(cursor.getColumnIndex("data38")) else ""
                val data39 = if (cursor.getColumnIndex("data39") != -1)
                    cursor.getString(cursor.getColumnIndex("data39")) else ""
                val data40 = if (cursor.getColumnIndex("data40") != -1)
                    cursor.getString(cursor.getColumnIndex("data40")) else ""
                val data41 = if (cursor.getColumnIndex("data41") != -1)
                    cursor.getString(cursor.getColumnIndex("data41")) else ""
                val data42 = if (cursor.getColumnIndex("data42") != -1)
                    cursor.getString(cursor.getColumnIndex("data42")) else ""
                val data43 = if (cursor.getColumnIndex("data43") != -1)
                    cursor.getString(cursor.getColumnIndex("data43")) else ""
                val data44 = if (cursor.getColumnIndex("data44") != -1)
                    cursor.getString(cursor.getColumnIndex("data44")) else ""
                val data45 = if (cursor.getColumnIndex("data45") != -1)
                    cursor.getString(cursor.getColumnIndex("data45")) else ""
                val data46 = if (cursor.getColumnIndex("data46") != -1)
                    cursor.getString(cursor.getColumnIndex("data46")) else ""
                val data47 = if (cursor.getColumnIndex("data47") != -1)
                    cursor.getString(cursor.getColumnIndex("data47")) else ""
                val data48 = if (cursor.getColumnIndex("data48") != -1)
                    cursor.getString(cursor.getColumnIndex("data48")) else ""
                val data49 = if (cursor.getColumnIndex("data49") != -1)
                    cursor.getString(cursor.getColumnIndex("data49")) else ""
                val data50 = if (cursor.getColumnIndex("data50") != -1)
                    cursor.getString(cursor.getColumnIndex("data50")) else ""
                val data51 = if (cursor.getColumnIndex("data51") != -1)
                    cursor.getString(cursor.getColumnIndex("data51")) else ""
                val data52 = if (cursor.getColumnIndex("data52") != -1)
                    cursor.getString(cursor.getColumnIndex("data52")) else ""
                val data53 = if (cursor.getColumnIndex("data53") != -1)
                    cursor.getString(cursor.getColumnIndex("data53")) else ""
                val data54 = if (cursor.getColumnIndex("data54") != -1)
                    cursor.getString(cursor.getColumnIndex("data54")) else ""
                val data55 = if (cursor.getColumnIndex("data55") != -1)
                    cursor.getString(cursor.getColumnIndex("data55")) else ""
                val data56 = if (cursor.getColumnIndex("data56") != -1)
                    cursor.getString(cursor.getColumnIndex("data56")) else ""
                val data57 = if (cursor.getColumnIndex("data57") != -1)
                    cursor.getString(cursor.getColumnIndex("data57")) else ""
                val data58 = if (cursor.getColumnIndex("data58") != -1)
                    cursor.getString(cursor.getColumnIndex("data58")) else ""
                val data59 = if (cursor.getColumnIndex("data59") != -1)
                    cursor.getString(cursor.getColumnIndex("data59")) else ""
                val data60 = if (cursor.getColumnIndex("data60") != -1)
                    cursor.getString(cursor.getColumnIndex("data60")) else ""
                val data61 = if (cursor.getColumnIndex("data61") != -1)
                    cursor.getString(cursor.getColumnIndex("data61")) else ""
                val data62 = if (cursor.getColumnIndex("data62") != -1)
                    cursor.getString(cursor.getColumnIndex("data62")) else ""
                val data63 = if (cursor.getColumnIndex("data63") != -1)
                    cursor.getString(cursor.getColumnIndex("data63")) else ""
                val data64 = if (cursor.getColumnIndex("data64") != -1)
                    cursor.getString(cursor.getColumnIndex("data64")) else ""
                val data65 = if (cursor.getColumnIndex("data65") != -1)
                    cursor.getString(cursor.getColumnIndex("data65")) else ""
                val data66 = if (cursor.getColumnIndex("data66") != -1)
                    cursor.getString(cursor.getColumnIndex("data66")) else ""
                val data67 = if (cursor.getColumnIndex("data67") != -1)
                    cursor.getString(cursor.getColumnIndex("data67")) else ""
                val data68 = if (cursor.getColumnIndex("data68") != -1)
                    cursor.getString(cursor.getColumnIndex("data68")) else ""
                val data69 = if (cursor.getColumnIndex("data69") != -1)
                    cursor.getString(cursor.getColumnIndex("data69")) else ""
                val data70 = if (cursor.getColumnIndex("data70") != -1)
                    cursor.getString(cursor.getColumnIndex("data70")) else ""
                val data71 = if (cursor.getColumnIndex("data71") != -1)
                    cursor.getString(cursor.getColumnIndex("data71")) else ""
                val data72 = if (cursor.getColumnIndex("data72") != -1)
                    cursor.getString(cursor.getColumnIndex("data72")) else ""
                val data73 = if (cursor.getColumnIndex("data73") != -1)
                    cursor.getString(cursor.getColumnIndex("data73")) else ""
                val data74 = if (cursor.getColumnIndex("data74") != -1)
                    cursor.getString(cursor.getColumnIndex("data74")) else ""
                val data75 = if (cursor.getColumnIndex("data75") != -1)
                    cursor.getString(cursor.getColumnIndex("data75")) else ""
                val data76 = if (cursor.getColumnIndex("data76") != -1)
                    cursor.getString(cursor.getColumnIndex("data76")) else ""
                val data77 = if (cursor.getColumnIndex("data77") != -1)
                    cursor.getString(cursor.getColumnIndex("data77")) else ""
                val data78 = if (cursor.getColumnIndex("data78") != -1)
                    cursor.getString(cursor.getColumnIndex("data78")) else ""
                val data79 = if (cursor.getColumnIndex("data79") != -1)
                    cursor.getString(cursor.getColumnIndex("data79")) else ""
                val data80 = if (cursor.getColumnIndex("data80") != -1)
                    cursor.getString(cursor.getColumnIndex("data80")) else ""
                val data81 = if (cursor.getColumnIndex("data81") != -1)
                    cursor.getString(cursor.getColumnIndex("data81")) else ""
                val data82 = if (cursor.getColumnIndex("data82") != -1)
                    cursor.getString(cursor.getColumnIndex("data82")) else ""
                val data83 = if (cursor.getColumnIndex("data83") != -1)
                    cursor.getString(cursor.getColumnIndex("data83")) else ""
                val data84 = if (cursor.getColumnIndex("data84") != -1)
                    cursor.getString(cursor.getColumnIndex("data84")) else ""
                val data85 = if (cursor.getColumnIndex("data85") != -1)
                    cursor.getString(cursor.getColumnIndex("data85")) else ""
                val data86 = if (cursor.getColumnIndex("data86") != -1)
                    cursor.getString(cursor.getColumnIndex("data86")) else ""
                val data87 = if (cursor.getColumnIndex("data87") != -1)
                    cursor.getString(cursor.getColumnIndex("data87")) else ""
                val data88 = if (cursor.getColumnIndex("data88") != -1)
                    cursor.getString(cursor.getColumnIndex("data88")) else ""
                val data89 = if (cursor.getColumnIndex("data89") != -1)
                    cursor.getString(cursor.getColumnIndex("data89")) else ""
                val data90 = if (cursor.getColumnIndex("data90") != -1)
                    cursor.getString(cursor.getColumnIndex("data90")) else ""
                val data91 = if (cursor.getColumnIndex("data91") != -1)
                    cursor.getString(cursor.getColumnIndex("data91")) else ""
                val data92 = if (cursor.getColumnIndex("data92") != -1)
                    cursor.getString(cursor.getColumnIndex("data92")) else ""
                val data93 = if (cursor.getColumnIndex("data93") != -1)
                    cursor.getString(cursor.getColumnIndex("data93")) else ""
                val data94 = if (cursor.getColumnIndex("data94") != -1)
                    cursor.getString(cursor.getColumnIndex("data94")) else ""
                val data95 = if (cursor.getColumnIndex("data95") != -1)
                    cursor.getString(cursor.getColumnIndex("data95")) else ""
                val data96 = if (cursor.getColumnIndex("data96") != -1)
                    cursor.getString(cursor.getColumnIndex("data96")) else ""
                val data97 = if (cursor.getColumnIndex("data97") != -1)
                    cursor.getString(cursor.getColumnIndex("data97")) else ""
                val data98 = if (cursor.getColumnIndex("data98") != -1)
                    cursor.getString(cursor.getColumnIndex("data98")) else ""
                val data99 = if (cursor.getColumnIndex("data99") != -1)
                    cursor.getString(cursor.getColumnIndex("data99")) else ""
                val data100 = if (cursor.getColumnIndex("data100") != -1)
                    cursor.getString(cursor.getColumnIndex("data100")) else ""
                // One CoreEntity per row. The first argument is the constant 0L for every row and
                // is not read from the cursor. data1 to data100 are passed by name, so their order
                // matches the columns regardless of constructor position.
                arrays.add(
                    CoreEntity(
                        0L,
                        data1 = data1,
                        data2 = data2,
                        data3 = data3,
                        data4 = data4,
                        data5 = data5,
                        data6 = data6,
                        data7 = data7,
                        data8 = data8,
                        data9 = data9,
                        data10 = data10,
                        data11 = data11,
                        data12 = data12,
                        data13 = data13,
                        data14 = data14,
                        data15 = data15,
                        data16 = data16,
                        data17 = data17,
                        data18 = data18,
                        data19 = data19,
                        data20 = data20,
                        data21 = data21,
                        data22 = data22,
                        data23 = data23,
                        data24 = data24,
                        data25 = data25,
                        data26 = data26,
                        data27 = data27,
                        data28 = data28,
                        data29 = data29,
                        data30 = data30,
                        data31 = data31,
                        data32 = data32,
                        data33 = data33,
                        data34 = data34,
                        data35 = data35,
                        data36 = data36,
                        data37 = data37,
                        data38 = data38,
                        data39 = data39,
                        data40 = data40,
                        data41 = data41,
                        data42 = data42,
                        data43 = data43,
                        data44 = data44,
                        data45 = data45,
                        data46 = data46,
                        data47 = data47,
                        data48 = data48,
                        data49 = data49,
                        data50 = data50,
                        data51 = data51,
                        data52 = data52,
                        data53 = data53,
                        data54 = data54,
                        data55 = data55,
                        data56 = data56,
                        data57 = data57,
                        data58 = data58,
                        data59 = data59,
                        data60 = data60,
                        data61 = data61,
                        data62 = data62,
                        data63 = data63,
                        data64 = data64,
                        data65 = data65,
                        data66 = data66,
                        data67 = data67,
                        data68 = data68,
                        data69 = data69,
                        data70 = data70,
                        data71 = data71,
                        data72 = data72,
                        data73 = data73,
                        data74 = data74,
                        data75 = data75,
                        data76 = data76,
                        data77 = data77,
                        data78 = data78,
                        data79 = data79,
                        data80 = data80,
                        data81 = data81,
                        data82 = data82,
                        data83 = data83,
                        data84 = data84,
                        data85 = data85,
                        data86 = data86,
                        data87 = data87,
                        data88 = data88,
                        data89 = data89,
                        data90 = data90,
                        data91 = data91,
                        data92 = data92,
                        data93 = data93,
                        data94 = data94,
                        data95 = data95,
                        data96 = data96,
                        data97 = data97,
                        data98 = data98,
                        data99 = data99,
                        data100 = data100
                    )
                )
            }
            // Returning from inside try still runs finally, so the cursor is closed on the normal
            // path as well.
            return arrays
        } catch (e: Exception) {
            // A failure while reading rows is logged and swallowed, not rethrown. Execution falls
            // through to the final return with only the rows added before the failure.
            LogUtils.e(TAG, "queryConfig error ,message : ${e.message}")
        } finally {
            // Closes the cursor on every path that got a non-null cursor: normal return, caught
            // exception or anything else leaving the try.
            cursor.close()
        }
        // Reached only after an exception. It may return a partial list, for example 3 entities if
        // the 4th row failed.
        return arrays
    }
    /**
     * 根据参数查询数据库
     * @param operator 操作符
     * @param queryParams 查询参数
     */
    private fun queryParams(operator: String, queryParams: Map<String, String>): List<CoreEntity> {
        // Each key becomes a column test with a placeholder, and the tests are joined by "and".
        // With keys a and b and "=", the join gives "a = ? and b" and the suffix completes it to
        // "a = ? and b = ?". A single key gives "a = ?". A non-empty map is required, which
        // buildQueryParam ensures.
        val where = queryParams.keys.joinToString(separator = " $operator ? and ") { "$it" } + " $operator ?"
        // operator is compared against the exact string "LIKE", matching what buildQueryParam
        // passes. Any other value is treated as a plain binding.
        val list = if (operator == "LIKE") {
            // Each value is wrapped for a contains-match. For example, "abc" becomes "%abc%", so a
            // column matches if it holds abc anywhere.
            val likeArgs = queryParams.values.map { "%$it%" }.toTypedArray()
            // Placeholders and arguments line up only because keys and values walk the same map in
            // the same order.
            queryConfig(where, likeArgs)
        } else {
            // Equality values are bound unchanged, one per placeholder, in the map's iteration
            // order.
            queryConfig(where, queryParams.values.toTypedArray())
        }
        // Records a hit or a miss as the string "true" or "false". An empty list, including one
        // caused by a missing database or a read error, counts as a miss.
        Statistics.recordQueryStatistic(configTrace, if (list.isNotEmpty()) "true" else "false")
        return list
    }
    /**
     * Uses the same state test that gates queryEntities and ensureDatabase, so it reports whether
     * queries can currently reach the database.
     */
    override fun hasInit(): Boolean {
        return configTrace.state.isExist()
    }
    override fun onConfigChanged(configId: String, configVersion: Int, path: String) {
        // Reduces the incoming path to a file name with the same rule ensureDatabase uses, so the
        // two comparisons agree.
        val latest = configName(path)
        LogUtils.d(TAG, "onConfigChanged ,path : $path")
        // A file lookup happens only for a non-empty name that differs from the current one. An
        // unchanged name leaves latestFile null and falls to the version check.
        val latestFile: File? = if (latest.isNotEmpty() && latest != configName) {
            context.getDatabasePath(latest)
        } else null
        // Switching names does not reopen anything. An open connection keeps the old file until
        // clearDatabase sets db to null and the next ensureDatabase opens by name.
        if ((latestFile?.exists() == true)) {
            // Example: current name "c1", path "x/c2", and the c2 file exists, so configName
            // becomes "c2".
            configName = latest
        } else if (configVersion == -1) {
            //Clears the config stored at the given path
            Scheduler.executeIO {
                // Runs on the IO scheduler, so this method returns before the clearing finishes.
                // It fires when the version is -1 and no switch happened, including when the name
                // is unchanged.
                configTrace.dirConfig.clearConfig(configId, 1, File(path))
            }
        }
        // The trace is updated after the file handling above, and only when the version or the
        // path changed. A repeated identical notification leaves it untouched.
        if (configTrace.configVersion != configVersion
            || configTrace.configPath != path) {
            configTrace.configVersion = configVersion
            // ensureDatabase derives the file name from this path on its next reopen, so a later
            // open follows the new path.
            configTrace.configPath = path
        }
    }
    /**
     * Entry point for reads. It brackets the whole query between incrementing and decrementing
     * queryingCount, so the connection stays open while any query is in flight.
     */
    override fun queryEntities(queryParams: EntityQueryParams): List<CoreEntity> {
        // Returns before touching the counter, so an uninitialized config neither opens nor closes
        // the database.
        if (configTrace.state.isExist().not()) return emptyList()
        return try {
            // The increment comes before the open, so a concurrent clearDatabase sees a count
            // above zero and keeps the connection this query is about to use.
            queryingCount.incrementAndGet()
            // Opens outside the query lock when possible. queryConfig calls it again under the
            // lock in case another query closed the connection in the meantime.
            ensureDatabase()
            val result = buildQueryParam(queryParams)
            // An empty result is replaced by emptyList(), and a non-empty result is passed through
            // unchanged.
            if (result.isEmpty()) {
                emptyList()
            } else {
                result
            }
        } catch (e: Exception) {
            // Any exception from opening or querying turns into an empty list, so callers never
            // see the failure.
            LogUtils.e(TAG, "queryEntities error ,message : ${e.message}")
            emptyList()
        } finally {
            // Runs on every path after the increment, including exceptions, so the count returns
            // to its earlier value.
            queryingCount.decrementAndGet()
            // Decrement and read are separate steps, so more than one finishing query may reach
            // clearDatabase. It re-checks under the lock. Example: with two queries running, the
            // first brings the count from 2 to 1 and keeps the database, and the second brings it
            // to 0 and closes it.
            if (queryingCount.get() <= 0) {
                //关闭数据库链接
                clearDatabase()
            }
        }
    }
}
