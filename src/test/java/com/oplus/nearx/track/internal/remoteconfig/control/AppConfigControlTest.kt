/*
 * Covers AppConfigControl in two tests. One moves the system clock to show that a check-update
 * happens only once two minutes have passed since boot or since the last check, and that the check
 * lists the three config codes. The other serves a track_app_config package and shows the fetched
 * upload policy letting a single tracked event be uploaded. Each test points AppConfig.SERVER_URL
 * at its own server, and tearDown clears it.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import app.cloudconfig.GlobalCloudConfig
import b6.EncodeUtils
import com.heytap.env.TestEnv
import com.heytap.nearx.tangramconfig.ConfigServer
import com.heytap.nearx.tangramconfig.ConfigServer.Companion.await
import com.oplus.nearx.track.TrackApi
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
import java.io.File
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
        System.clearProperty(TestEnv.SIGNATURE_KEY)
    }

    private fun checks() = server.requests.filter { it.path.endsWith("checkUpdate") }

    @Test
    fun controlChecksItsProductAtMostEveryTwoMinutes() {
        server = StandInServer.start(folder.root, 0)
        System.setProperty(AppConfig.SERVER_URL, server.url())
        CommonContentHelper.init(RuntimeEnvironment.getApplication(), TrackEnv.RELEASE, "CN")
        val control = AppConfigControl("CN", GlobalCloudConfig())
        // Before any update, the product is track_config at version 0.
        assertEquals("track_config" to 0, control.getProductVersion())

        // Right after boot the 2 minute window since time 0 has not passed.
        assertFalse(control.checkUpdate())
        // Three minutes is past the two-minute window, so this call sends a check.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3))
        control.checkUpdate()
        await("the check") { checks().isNotEmpty() }
        // The body is protobuf; ISO-8859-1 maps each byte to one character, so the ASCII config
        // codes can be searched for without decode errors.
        val body = String(checks()[0].rawBody, Charsets.ISO_8859_1)
        listOf("track_app_config", "track_event_rule", "track_event_black").forEach { assert(body.contains(it)) { "$it in $body" } }

        // This call comes right after a check, inside the two-minute window, so it is refused.
        assertFalse(control.checkUpdate())
        control.onProductUpdated("other_product", 9)
        control.destroy()
    }

    @Test
    fun aFetchedAppConfigSetsTheUploadPolicy() {
        val context = RuntimeEnvironment.getApplication()
        val data = folder.newFolder("data")
        val configs = ConfigServer(data)
        server = configs.server
        // One waiting event is enough for an upload.
        configs.reply("track_config", 1, configs.item("track_app_config", 1, 1, configs.database(context, listOf("1", "5000"))))
        // Answers the upload POST; in debug mode the upload path is just the app id.
        File(data, "5151.POST").writeText("{\"code\":0}")
        // A region of its own: the controller of product and region is shared by every tracker of the process.
        TrackApi.staticInit(context, TrackApi.Config.Builder("SG").setDebug(true).build())
        val api = TrackApi.obtain(5151L)
        api.init(TrackApi.AppInfo.Builder("key", EncodeUtils.encodeToString(ByteArray(16))).build())

        // Waits for the policy before tracking, so the event is judged by the fetched count and
        // not the default.
        await("the app config") { api.getUploadManager().appConfig.uploadIntervalCount == 1 }
        api.track("shop", "open", emptyMap())
        // No flush is called, so the upload comes from the policy alone.
        await("the upload") { server.requests.any { it.path == "/5151" } }
    }
}
