/*
 * Stores track events for all app ids in one SQLite table and serves insert, paged query, count,
 * cache-status update and removal through ContentProvider.call. Events cross the process boundary
 * as JSON strings converted by EventConverter. filter builds the selection from appId, net type
 * and upload type, plus dataType and cache status when given. Writes by id go through byIds, which
 * makes one placeholder per id.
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
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEvent
import com.oplus.nearx.track.internal.utils.EventConverter
import query.QueryParam

/**
 * The app's stored track events (authority "<package>.Track.TrackEventProvider"), answering
 * ContentResolver.call with the actions of TrackEventDaoProvider. A dataType or eventCacheStatus
 * of -1 matches every value.
 */
class TrackEventProvider : ContentProvider() {
    private val database by lazy {
        TapDatabase(context!!, DbConfig("track_event.db", 1, arrayOf(TrackEvent::class.java)))
    }

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val bundle = extras ?: Bundle()
        val result = Bundle()
        when (method) {
            "insertEvent" -> {
                val appId = bundle.getLong("appId")
                // Entries that EventConverter cannot turn into an event are dropped.
                val events = bundle.getStringArrayList("eventList").orEmpty().mapNotNull { EventConverter.toEvent(it) }
                // Clears the _id carried in the JSON and stamps the caller's appId on every event
                // before insert.
                events.forEach { it._id = 0; it.appId = appId }
                // Counts positive per-row insert results: results [5, -1, 6] give 2, and a null
                // result gives 0.
                result.putInt("count", database.insert(events, ITapDatabase.InsertType.ABORT)?.count { it > 0 } ?: 0)
            }
            "queryEvent" -> {
                // startIndex is inclusive and rows come in _id order, so a caller pages on by
                // asking from one past the last id it got.
                val (where, args) = filter(bundle, "_id >= ?", bundle.getLong("startIndex").toString())
                val events = database.query(
                    QueryParam(selection = where, selectionArgs = args, orderBy = "_id", limit = bundle.getInt("limit").toString()),
                    TrackEvent::class.java
                ).orEmpty()
                result.putStringArrayList("queryData", ArrayList(events.map { EventConverter.toJson(it).toString() }))
            }
            "queryEventCount" -> {
                val (where, args) = filter(bundle)
                val count = database.getSqliteOpenHelper().readableDatabase
                    .query("SELECT COUNT(*) FROM track_event WHERE $where", args).use { if (it.moveToFirst()) it.getInt(0) else 0 }
                result.putInt("count", count)
            }
            "updateEventCacheStatus" -> {
                // A missing array becomes empty, and byIds then returns 0 without touching the
                // database.
                val ids = bundle.getLongArray("_id") ?: LongArray(0)
                val values = ContentValues().apply { put("eventCacheStatus", bundle.getInt("eventCacheStatus")) }
                // Conflict algorithm 0 is SQLite's none value; the count is the rows updated.
                result.putInt("count", byIds(ids) { where, args ->
                    database.getSqliteOpenHelper().writableDatabase.update("track_event", 0, values, where, args)
                })
            }
            "removeEvent" -> {
                // Only the _id of each decoded event is used; unparseable entries are skipped.
                val ids = bundle.getStringArrayList("eventList").orEmpty().mapNotNull { EventConverter.toEvent(it)?._id }
                // The appId argument comes first to match the clause order. Ids [7,9] give "appId
                // = ? AND _id IN (?,?)" with args [appId,7,9].
                result.putInt("count", byIds(ids.toLongArray()) { where, args ->
                    database.getSqliteOpenHelper().writableDatabase.delete("track_event", "appId = ? AND $where", arrayOf<Any>(bundle.getLong("appId")).plus(elements = args))
                })
            }
            else -> return null
        }
        return result
    }

    /** The where clause for the app, data, net and upload type and cache status in the bundle. */
    private fun filter(bundle: Bundle, extra: String? = null, extraArg: String? = null): Pair<String, Array<String>> {
        // These three conditions are always present; a missing net or upload type reads 0.
        val where = mutableListOf("appId = ?", "eventNetType = ?", "uploadType = ?")
        val args = mutableListOf(bundle.getLong("appId").toString(), bundle.getInt("eventNetType").toString(), bundle.getInt("uploadType").toString())
        listOf("dataType", "eventCacheStatus").forEach { key ->
            val value = bundle.getInt(key, -1)
            if (value != -1) {
                where += "$key = ?"
                args += value.toString()
            }
        }
        if (extra != null) {
            where += extra
            args += extraArg!!
        }
        // appId 5, net type 1, upload type 0, dataType 2, no cache status, extra "_id >= ?" with
        // "10" gives "appId = ? AND eventNetType = ? AND uploadType = ? AND dataType = ? AND _id
        // >= ?" with [5,1,0,2,10].
        return where.joinToString(" AND ") to args.toTypedArray()
    }

    /**
     * Runs the write with "_id IN (?,…)" and the ids as arguments; an empty array returns 0
     * without running it.
     */
    private fun byIds(ids: LongArray, run: (String, Array<Any>) -> Int): Int =
        if (ids.isEmpty()) 0 else run("_id IN (${ids.joinToString(",") { "?" }})", ids.map { it as Any }.toTypedArray())

    /**
     * Only call is served; these URI operations return null or 0.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
