/*
 * Keeps per-app tallies of created and uploaded events in SQLite, one row per event time, upload
 * type and realtime flag, and serves them to other processes through ContentProvider.call. The two
 * insert actions add a number into the matching row or create it. The query actions return the
 * rows as JSON strings ordered by event time. Removal reads _id back out of such strings, so
 * callers send back what they queried. Cleanup deletes rows older than a given time. The URI-based
 * CRUD methods do nothing.
 */
package track.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.oplus.nearx.database.DbConfig
import com.oplus.nearx.database.ITapDatabase
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.track.internal.common.UploadType
import database.DbColumn
import database.DbTable
import org.json.JSONObject
import query.QueryParam
import track.provider.BalanceUris.BalanceActions

/** Counts of events created and uploaded per app, time, upload type and realtime flag. */
@DbTable(tableName = "balance_event")
class BalanceEvent(
    var _id: Long = 0L,
    @DbColumn var appId: Long = 0L,
    @DbColumn var eventTime: Long = 0L,
    @DbColumn var uploadType: Int = 0,
    @DbColumn var isRealtime: Boolean = false,
    @DbColumn var createNum: Long = 0L,
    @DbColumn var uploadNum: Long = 0L
)

/**
 * The app's balance counts (authority "<package>.Track.BalanceEventProvider"), answering
 * ContentResolver.call with the actions of BalanceUris.BalanceActions.
 */
class BalanceEventProvider : ContentProvider() {
    /**
     * Opened on first call, not in onCreate, so provider start-up does no disk work; the schema is
     * version 1 with the BalanceEvent table.
     */
    private val database by lazy {
        TapDatabase(context!!, DbConfig("track_balance.db", 1, arrayOf(BalanceEvent::class.java)))
    }

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val bundle = extras ?: Bundle()
        // getLong gives 0 for a missing key, so a call without an app id acts on app id 0.
        val appId = bundle.getLong(BalanceUris.appIdKey)
        val result = Bundle()
        when (method) {
            // The column name is put into the SQL text in add, so only these two literal names are
            // passed.
            BalanceActions.insertBalanceCreateCount -> add(bundle, appId, "createNum")
            BalanceActions.insertBalanceUploadCount -> add(bundle, appId, "uploadNum")
            BalanceActions.queryBalanceCompleteness ->
                result.putStringArrayList(BalanceActions.queryBalanceCompletenessData, query(appId, UploadType.TIMING.value(), false))
            BalanceActions.queryBalanceRCompleteness ->
                result.putStringArrayList(BalanceActions.queryBalanceRCompletenessData, query(appId, UploadType.TIMING.value(), true))
            BalanceActions.queryBalanceHashCompleteness ->
                result.putStringArrayList(BalanceActions.queryBalanceHashCompletenessData, query(appId, UploadType.HASH.value(), false))
            BalanceActions.removeBalance -> {
                // Each entry is a JSON string as built by query. Only its _id is read, and optLong
                // gives 0 when it is absent.
                val ids = bundle.getStringArrayList(BalanceActions.balanceList).orEmpty().map { JSONObject(it).optLong("_id") }
                // Deletes row by row, each limited to this app, and sums the rows deleted; an
                // empty or missing list gives 0.
                result.putInt("count", ids.sumOf { writable().delete("balance_event", "appId = ? AND _id = ?", arrayOf<Any>(appId, it)) })
            }
            // Deletes rows strictly older than the given time; a missing eventTime reads 0.
            BalanceActions.cleanOverdueBalance -> result.putInt(
                "count", writable().delete("balance_event", "appId = ? AND eventTime < ?", arrayOf<Any>(appId, bundle.getLong(BalanceActions.eventTime)))
            )
            else -> return null
        }
        return result
    }

    /**
     * Fetched from the helper on each use rather than held in a field.
     */
    private fun writable() = database.getSqliteOpenHelper().writableDatabase

    /** Adds num to the row of this time, upload type and realtime flag, creating it when missing. */
    private fun add(bundle: Bundle, appId: Long, column: String) {
        // Missing keys read as 0 or false, and those values still select or create a row.
        val time = bundle.getLong(BalanceActions.eventTime)
        val uploadType = bundle.getInt(BalanceActions.uploadType)
        val realtime = bundle.getBoolean(BalanceActions.isRealtime)
        val num = bundle.getLong(BalanceActions.num)
        // The lock on the provider instance makes select-then-update-or-insert one step among
        // calls in this process. Without it, two adds for the same key could both miss and insert
        // two rows. For example, creates of 3 then 2 at the same key end as one row with createNum
        // 5.
        synchronized(this) {
            // The flag is matched as 1 or 0, the same form query uses.
            val args = arrayOf<Any>(appId, time, uploadType, if (realtime) 1 else 0)
            val where = "appId = ? AND eventTime = ? AND uploadType = ? AND isRealtime = ?"
            writable().query("SELECT _id FROM balance_event WHERE $where", args).use { cursor ->
                if (cursor.moveToFirst()) {
                    // The column is interpolated and num is bound, so repeated adds accumulate in
                    // place.
                    writable().execSQL("UPDATE balance_event SET $column = $column + ? WHERE _id = ?", arrayOf<Any>(num, cursor.getLong(0)))
                } else {
                    val row = BalanceEvent(appId = appId, eventTime = time, uploadType = uploadType, isRealtime = realtime)
                    // A new row gets only the one count; the other stays 0.
                    if (column == "createNum") row.createNum = num else row.uploadNum = num
                    database.insert(listOf(row), ITapDatabase.InsertType.ABORT)
                }
            }
        }
    }

    /**
     * Rows for the app, upload type and flag in eventTime order, each turned into JSON with _id,
     * event time and both counts; no rows give an empty list.
     */
    private fun query(appId: Long, uploadType: Int, realtime: Boolean): ArrayList<String> = ArrayList(
        database.query(
            QueryParam(
                selection = "appId = ? AND uploadType = ? AND isRealtime = ?",
                selectionArgs = arrayOf(appId.toString(), uploadType.toString(), if (realtime) "1" else "0"),
                orderBy = "eventTime"
            ), BalanceEvent::class.java
        ).orEmpty().map {
            // The event time is keyed by BalanceActions.eventTime, the same key callers use when
            // adding.
            JSONObject().put("_id", it._id).put(BalanceActions.eventTime, it.eventTime)
                .put("createNum", it.createNum).put("uploadNum", it.uploadNum).toString()
        }
    )

    /**
     * Only call is served; these URI operations return null or 0.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
