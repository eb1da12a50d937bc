package com.oplus.nearx.track.internal.remoteconfig.control

import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.CommonContentHelper
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppConfigControlTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StandInServer

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppConfig.SERVER_URL)
    }

    private fun checks() = server.requests.filter { it.path.endsWith("checkUpdate") }

    @Test
    fun controlChecksItsProductAtMostEveryTwoMinutes() {
        server = StandInServer.start(folder.root, 0)
        System.setProperty(AppConfig.SERVER_URL, server.url())
        CommonContentHelper.init(RuntimeEnvironment.getApplication(), TrackEnv.RELEASE, "CN")
        val control = AppConfigControl("CN")
        assertEquals("track_config" to 0, control.getProductVersion())

        // Right after boot the 2 minute window since time 0 has not passed.
        assertFalse(control.checkUpdate())
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3))
        control.checkUpdate()
        val end = System.currentTimeMillis() + 10_000
        while (checks().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        Thread.sleep(300)
        val made = checks().size
        val body = String(checks()[0].rawBody, Charsets.ISO_8859_1)
        listOf("track_app_config", "track_event_rule", "track_event_black").forEach { assert(body.contains(it)) { "$it in $body" } }

        assertFalse(control.checkUpdate())
        Thread.sleep(300)
        assertEquals(made, checks().size)
        control.onProductUpdated("other_product", 9)
        control.destroy()
    }
}
