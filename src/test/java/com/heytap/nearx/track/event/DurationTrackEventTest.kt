/*
 * Checks that a DurationTrackEvent measures the time from start to endCommit on the Robolectric
 * clock. It also checks that the event is stored, together with its put fields, in the tracking
 * database of the module id passed in TrackContext. Upload requests are disabled during the test
 * and re-enabled in tearDown.
 */
package com.heytap.nearx.track.event

import com.heytap.nearx.tangramconfig.ConfigServer.Companion.await
import com.heytap.nearx.track.TrackContext
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEvent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import track.dao.TrackEventDaoProvider
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DurationTrackEventTest {

    @Test
    fun endCommitRecordsTheDurationAndTracksTheEventForItsModule() {
        val context = RuntimeEnvironment.getApplication()
        TrackApi.staticInit(context, TrackApi.Config.Builder("CN").build())
        TrackApi.enableRequest(false)

        val event = DurationTrackEvent<DurationTrackEvent<*>>("page", "stay").start().put("page", "cart")
        // The shadow clock moves 2500 ms, which is the duration the stored event info must show.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500))
        val applied = JSONObject()
        event.applyTo(applied)
        assertEquals("cart", applied.getString("page"))
        event.endCommit(TrackContext(31L))

        val dao = TrackEventDaoProvider(31L, context)
        lateinit var stored: List<TrackEvent>
        // The event is read back through a DAO for module 31, the same id given to TrackContext.
        await("the stored event") { dao.queryEvent(0, 10, DataType.BIZ.value(), -1, TrackEvent::class.java)?.also { stored = it } != null }
        val info = JSONObject(stored.single().eventInfo)
        assertEquals("stay", stored.single().eventId)
        assertEquals("cart", info.getString("page"))
        assertEquals("2500", info.getString(DurationTrackEvent.DURATION))
    }

    @After
    fun tearDown() = TrackApi.enableRequest(true)
}
