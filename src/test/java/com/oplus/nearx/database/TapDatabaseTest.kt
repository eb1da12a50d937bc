/*
 * Runs a TapDatabase with tables for two bean classes through insert, query, raw query, update and
 * delete, checking counts and values. It then checks that a transaction commits only when its
 * block returns true without failing, and that queued tasks run in submission order.
 */
package com.oplus.nearx.database

import android.content.ContentValues
import com.heytap.nearx.track.internal.storage.data.TrackCoreAllNetBean
import com.heytap.nearx.track.internal.storage.data.TrackCoreWifiBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import query.QueryParam
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TapDatabaseTest {

    /**
     * Takes the database name, schema version 1, and the classes that each get a table.
     */
    private fun newDatabase() = TapDatabase(
        RuntimeEnvironment.getApplication(),
        DbConfig("tap_test.db", 1, arrayOf(TrackCoreAllNetBean::class.java, TrackCoreWifiBean::class.java))
    )

    @Test
    fun rowsAreInsertedQueriedUpdatedAndDeletedWithRealCounts() {
        val db = newDatabase()
        val ids = db.insert(listOf(TrackCoreAllNetBean(eventId = "a", eventCount = 1), TrackCoreAllNetBean(eventId = "b", eventCount = 2)),
            ITapDatabase.InsertType.ABORT)!!
        // One id comes back for each inserted row.
        assertEquals(2, ids.size)
        db.insert(listOf(TrackCoreWifiBean(eventId = "w")), ITapDatabase.InsertType.ABORT)

        val rows = db.query(QueryParam(selection = "eventCount > ?", selectionArgs = arrayOf("1")), TrackCoreAllNetBean::class.java)!!
        assertEquals(listOf("b"), rows.map { it.eventId })
        // The second id belongs to "b", so ids come back in the order the rows were given.
        assertEquals(ids[1], rows[0]._id)

        // A null where clause updates every row, here both rows of the all-net table, so the count
        // is 2.
        assertEquals(2, db.update(ContentValues().apply { put("access", "x") }, null, TrackCoreAllNetBean::class.java))
        // track_core_all_net is the table that holds the TrackCoreAllNetBean rows.
        assertEquals(listOf("x", "x"), db.rawQuery("SELECT * FROM track_core_all_net", TrackCoreAllNetBean::class.java)!!.map { it.access })
        assertEquals(1, db.delete("eventId = 'a'", TrackCoreAllNetBean::class.java))
        // After deleting "a", one of the two rows is left; the alias n names the column in the
        // returned values.
        assertEquals(1L, db.rawQueryValues("SELECT COUNT(*) AS n FROM track_core_all_net")!![0].getAsLong("n"))
        // The wifi row lives in its own table, so the update and delete above leave it alone.
        assertEquals(1, db.queryValues(QueryParam(), TrackCoreWifiBean::class.java)!!.size)
        db.close()
    }

    @Test
    fun failedOrRefusedTransactionsRollBackAndQueuedTasksRunInOrder() {
        val db = newDatabase()
        db.runInTransaction { it.insert(listOf(TrackCoreAllNetBean(eventId = "kept")), ITapDatabase.InsertType.ABORT); true }
        // Returning false rolls the block back, so "refused" is not kept.
        db.runInTransaction { it.insert(listOf(TrackCoreAllNetBean(eventId = "refused")), ITapDatabase.InsertType.ABORT); false }
        db.runInTransaction {
            it.insert(listOf(TrackCoreAllNetBean(eventId = "failed")), ITapDatabase.InsertType.ABORT)
            // The failing statement must not escape runInTransaction, and the insert before it
            // must not survive.
            it.execSql("INSERT INTO no_such_table VALUES (1)")
            true
        }
        assertEquals(listOf("kept"), db.query(QueryParam(), TrackCoreAllNetBean::class.java)!!.map { it.eventId })

        val order = mutableListOf<String>()
        val done = CountDownLatch(2)
        // Runs after the transactions and sees the one kept row; its entry must come before the
        // second task's.
        db.runInQueue { order += "first:" + it.query(QueryParam(), TrackCoreAllNetBean::class.java)!!.size; done.countDown() }
        db.runInQueue { order += "second"; done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("first:1", "second"), order)
    }
}
