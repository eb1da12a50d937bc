/*
 * Exercises TrackEventDaoProvider and the track content provider's balance actions under
 * Robolectric, after CommonContentHelper.init sets the environment and region. The first test
 * shows that event rows are kept apart by app id, data type and event class, and follows them
 * through a cache status update and removal. The second sends balance counts through
 * ContentResolver.call and reads them back as JSON rows.
 */
package track.dao

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.CommonContentHelper
import com.oplus.nearx.track.internal.storage.db.app.track.entity.HashTrackEvent
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import track.provider.BalanceUris
import track.provider.BalanceUris.BalanceActions
import android.os.Bundle

@RunWith(RobolectricTestRunner::class)
class TrackEventDaoProviderTest {

    /**
     * Every event made here has type "t" and time 1, so only its id and data type tell the rows
     * apart; the data type defaults to BIZ.
     */
    private fun event(id: String, dataType: Int = DataType.BIZ.value()) = TrackEvent(eventType = "t", eventId = id, eventTime = 1L, dataType = dataType)

    @Test
    fun eventsAreInsertedQueriedCountedMarkedAndRemovedThroughTheProvider() {
        val context = RuntimeEnvironment.getApplication()
        CommonContentHelper.init(context, TrackEnv.RELEASE, "CN")
        val dao = TrackEventDaoProvider(5L, context)
        val other = TrackEventDaoProvider(6L, context)
        val cls = TrackEvent::class.java

        // Of the three events for app 5, "c" is TECH, so the BIZ count below is 2. "x" goes to app
        // 6 and must not be seen through dao.
        assertEquals(3, dao.insertEvent(listOf(event("a"), event("b"), event("c", DataType.TECH.value()))))
        other.insertEvent(listOf(event("x")))
        // The HashTrackEvent counts only when its own class is queried, giving 1 while the
        // TrackEvent count stays 2. Its data type is left at the default, and the test expects it
        // under BIZ.
        assertEquals(1, dao.insertEvent(listOf(HashTrackEvent().apply { eventId = "h"; uploadType = 1 })))
        assertEquals(2, dao.queryEventCount(DataType.BIZ.value(), cls))
        assertEquals(1, dao.queryEventCount(DataType.BIZ.value(), HashTrackEvent::class.java))

        // The status argument 0 selects rows whose cache status is 0, which at this point is every
        // BIZ row, in the insertion order the test expects.
        val waiting = dao.queryEvent(0, 10, DataType.BIZ.value(), 0, cls)!!
        assertEquals(listOf("a", "b"), waiting.map { it.eventId })
        // Setting "a" to status 1 reports one changed row and removes it from the status-0 query,
        // while queryEventWithoutCacheStatus still returns both rows.
        assertEquals(1, dao.updateEventCacheStatus(listOf(waiting[0]._id), 1, DataType.BIZ.value(), cls))
        assertEquals(listOf("b"), dao.queryEvent(0, 10, DataType.BIZ.value(), 0, cls)!!.map { it.eventId })
        assertEquals(listOf("a", "b"), dao.queryEventWithoutCacheStatus(0, 10, DataType.BIZ.value(), cls)!!.map { it.eventId })
        // The first argument is an inclusive starting row id and the second a limit: starting from
        // the id of "b" with a limit of 1, only "b" comes back.
        assertEquals(listOf("b"), dao.queryEvent(waiting[1]._id, 1, DataType.BIZ.value(), -1, cls)!!.map { it.eventId })

        assertEquals(2, dao.removeEvent(waiting))
        // Once the rows are removed, the query gives null rather than an empty list.
        assertNull(dao.queryEvent(0, 10, DataType.BIZ.value(), -1, cls))
        // App 6's event is still there, so removal through dao touched only its own app's rows.
        assertEquals(1, other.queryEventCount(DataType.BIZ.value(), cls))
    }

    @Test
    fun balanceCountsAddUpPerHourAndAreRemovedOnceSent() {
        val context = RuntimeEnvironment.getApplication()
        CommonContentHelper.init(context, TrackEnv.RELEASE, "CN")
        // Every call carries app id 9 under appIdKey, and fill adds that action's own values. The
        // !! fails the test if the provider returns no Bundle.
        fun call(action: String, fill: Bundle.() -> Unit) =
            context.contentResolver.call(BalanceUris.uri, action, null, Bundle().apply { putLong(BalanceUris.appIdKey, 9L); fill() })!!
        // Both create counts share eventTime 3600000, one hour after the epoch, so they add up in
        // one row: 2 + 3 = 5. The upload count of 4 lands on the same row.
        call(BalanceActions.insertBalanceCreateCount) { putLong(BalanceActions.eventTime, 3600_000L); putLong(BalanceActions.num, 2) }
        call(BalanceActions.insertBalanceCreateCount) { putLong(BalanceActions.eventTime, 3600_000L); putLong(BalanceActions.num, 3) }
        call(BalanceActions.insertBalanceUploadCount) { putLong(BalanceActions.eventTime, 3600_000L); putLong(BalanceActions.num, 4) }

        val rows = call(BalanceActions.queryBalanceCompleteness) {}.getStringArrayList(BalanceActions.queryBalanceCompletenessData)!!
        assertEquals(1, rows.size)
        val row = org.json.JSONObject(rows[0])
        assertEquals(5L, row.getLong("createNum"))
        assertEquals(4L, row.getLong("uploadNum"))
        // Handing the JSON rows back removes them, and the reply's count of 1 matches the single
        // row.
        assertEquals(1, call(BalanceActions.removeBalance) { putStringArrayList(BalanceActions.balanceList, rows) }.getInt("count"))
    }
}
