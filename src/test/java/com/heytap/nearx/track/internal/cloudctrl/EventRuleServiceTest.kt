/*
 * Checks the rule services that decide event levels and visual events from cloud-config databases.
 * setUp creates ConfigPackages and a server over the same temporary folder, and points the config
 * client at them through the cloudconfig_url and cloudconfig_sign_key properties. Each test serves
 * one table, builds its service for its own module id, and waits on a TimeoutObserver.
 */
package com.heytap.nearx.track.internal.cloudctrl

import android.database.sqlite.SQLiteDatabase
import com.heytap.nearx.track.internal.common.TimeoutObserver
import com.heytap.nearx.track.internal.record.TrackBean
import com.heytap.nearx.track.internal.utils.VisualEventUtil
import com.heytap.nearx.tangramconfig.bean.gzip
import com.oplus.nearx.cloudconfig.ConfigPackages
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.track.TrackApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EventRuleServiceTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StandInServer
    private lateinit var packages: ConfigPackages

    @Before
    fun setUp() {
        packages = ConfigPackages(folder.root)
        server = StandInServer.start(folder.root, 0)
        System.setProperty("cloudconfig_url", server.url())
        System.setProperty("cloudconfig_sign_key", packages.publicKeyHex)
        TrackApi.staticInit(RuntimeEnvironment.getApplication(), TrackApi.Config.Builder("CN").build())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("cloudconfig_url")
        System.clearProperty("cloudconfig_sign_key")
    }

    /** Serves a database config of one table with the rows. */
    private fun serve(code: String, columns: List<String>, vararg rows: List<Any>) {
        // Rows are bound as parameters. The database is gzipped and packed as version 1 of the
        // config code, then served under the cn checkUpdate path.
        val db = File(folder.root, "$code.db")
        SQLiteDatabase.openOrCreateDatabase(db, null).use { sql ->
            sql.execSQL("CREATE TABLE t (${columns.joinToString()})")
            rows.forEach { sql.execSQL("INSERT INTO t VALUES (${columns.joinToString { "?" }})", it.toTypedArray()) }
        }
        packages.serve("v5/sdk/cn/checkUpdate", 1, UpdateConfigItem(code, 1, 1, "$code.pkg") to packages.pack(code, 1, 1, db.readBytes().gzip()))
    }

    /** One call, answered once the module's config has come (or failed at the observer's timeout). */
    private fun <T> result(attempt: (TimeoutObserver<T>) -> Unit, data: T): Pair<T?, Boolean> {
        val results = LinkedBlockingQueue<Pair<T?, Boolean>>()
        // The observer times out after 10 seconds while the queue waits 15, so a timed-out
        // observer still answers before poll gives up with null.
        attempt(TimeoutObserver(data, 10_000) { result, success -> results.put(result to success) })
        return results.poll(15, TimeUnit.SECONDS)!!
    }

    @Test
    fun filterEventGivesBeansTheLevelOfTheirRule() {
        serve("event_rule", listOf("eventType", "eventId", "eventLevel"), listOf("shop", "pay", 2), listOf("shop", "view", 1))
        val service = EventRuleService(7101L)
        val beans = mutableListOf(TrackBean("shop", "pay"), TrackBean("shop", "view"), TrackBean("shop", "other"))

        // filterEvent sets each bean's level in place: rule level 2 gives REALTIME, level 1 gives
        // CORE, and an event with no rule gives NOT_CORE.
        assertTrue(result<MutableList<TrackBean>?>({ service.filterEvent(it) }, beans).second)
        assertEquals(listOf(EventLevel.REALTIME, EventLevel.CORE, EventLevel.NOT_CORE), beans.map { it.eventLevel })
    }

    @Test
    fun visualFilterFindsTheEventOfAViewOperationAndFailsForEmptyIds() {
        serve("visual_white_list", listOf("viewId", "operationId", "eventId", "eventType", "extend"), listOf("btn_pay", "click", "pay", "shop", "{}"))
        val service = VisualWhiteEventRuleService(7102L)

        // A matching view and operation id give the row's event info with success true.
        assertEquals(VisualEventUtil.EventInfo("pay", "shop", "{}") to true, result<VisualEventUtil.EventInfo?>({ service.filter("btn_pay", "click", it) }, null))

        val results = LinkedBlockingQueue<Boolean>()
        // An empty view id must report failure within the 3 seconds that the poll allows.
        service.filter("", "click", TimeoutObserver(null, 2_000) { _, success -> results.put(success) })
        assertFalse(results.poll(3, TimeUnit.SECONDS)!!)
    }
}
