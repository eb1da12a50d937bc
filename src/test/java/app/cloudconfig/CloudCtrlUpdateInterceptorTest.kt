/*
 * Robolectric tests of the cloud-config update path and of GlobalCloudConfig's setters. The first
 * starts a local StandInServer, initialises tracking for app id 77 and points cloud config at the
 * server. It then sends one request through an OkHttp client carrying CloudCtrlUpdateInterceptor
 * and a network interceptor that rewrites the reply's version header. It checks the header sent
 * upstream, the logged update notice, exactly one more checkUpdate request and the worker's
 * scheduled message ids. The second checks interval clamping, event-rule keys and host selection.
 */
package app.cloudconfig

import com.heytap.nearx.tangramconfig.AreaHostEntity
import com.heytap.nearx.tangramconfig.ConfigServer
import com.heytap.nearx.track.internal.cloudctrl.EventRuleService
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CloudCtrlUpdateInterceptorTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun versionsGoOutAndGatewayUpdatesReachTheTrackers() {
        // The server serves the temp folder, so this file answers the /ping request below with
        // "pong".
        File(folder.root, "ping").writeText("pong")
        val server = StandInServer.start(folder.root, 0)
        TrackApi.staticInit(RuntimeEnvironment.getApplication(), TrackApi.Config.Builder("CN").build())
        TrackApi.obtain(77L).init(TrackApi.AppInfo.Builder("key", "c2VjcmV0c2VjcmV0MTIzNA==").build())
        // Points cloud config at the local server so the checks counted below arrive there.
        System.setProperty("cloudconfig_url", server.url())
        // The compass_77 module's event rules: its first check goes out when it is made.
        EventRuleService(77L)
        // Counts the checkUpdate requests the server has received so far.
        val checks = { server.requests.count { it.path.endsWith("checkUpdate") } }
        ConfigServer.await("the module's first check") { checks() >= 1 }
        // The controller's own start-up check may race the first one and go out too.
        Thread.sleep(1000)
        // Baseline after both possible start-up checks, so the later wait looks for exactly one
        // more.
        val firstChecks = checks()
        val client = OkHttpClient.Builder()
            .addInterceptor(CloudCtrlUpdateInterceptor())
            // The gateway's reply: modules with newer versions.
            .addNetworkInterceptor { chain ->
                chain.proceed(chain.request()).newBuilder().header("TAP-APP-CONF-VER", "compass_77:5,50351:2,shop:3,bad").build()
            }
            .build()
        try {
            // The request goes out with a "stale" version header.
            client.newCall(Request.Builder().url(server.url() + "ping").header("TAP-APP-CONF-VER", "stale").build()).execute().use {
                assertEquals("pong", it.body!!.string())
            }
            // The server received "track_config:0", so the interceptor replaced the caller's
            // header before sending.
            assertEquals("track_config:0", server.requests.first { it.path == "/ping" }.headers.getFirst("TAP-APP-CONF-VER"))
            assertTrue(ShadowLog.getLogsForTag("Track.RemoteConfigManager").any { it.msg.contains("notifyUpdate(compass_77, 5)") })
            // The pushed version 5 reaches the module's own controller, which checks again.
            ConfigServer.await("the module's check for version 5") { checks() == firstChecks + 1 }
            val scheduled = ShadowLog.getLogsForTag("Track.Worker").map { it.msg }
            // Both message ids must appear in the worker's log; the full list is printed on
            // failure.
            assertTrue(scheduled.toString(), scheduled.any { it.contains("messageId=[50351]") } && scheduled.any { it.contains("messageId=[1281]") })
        } finally {
            // Stops the server and clears the property even on failure, so later tests do not
            // reach a dead URL.
            server.stop()
            System.clearProperty("cloudconfig_url")
        }
    }

    @Test
    fun globalCloudConfigClampsAndIndexes() {
        val config = GlobalCloudConfig()
        config.appConfig = AppConfigEntity().apply { uploadIntervalCount = 1000; uploadIntervalTime = 1 }
        // 1000 is brought down to 100.
        assertEquals(100, config.appConfig.uploadIntervalCount)
        // 1 is raised to 5_000.
        assertEquals(5_000L, config.appConfig.uploadIntervalTime)
        config.setEventRuleList(listOf(EventRuleEntity().apply { eventType = "shop"; eventId = "open" }))
        // Rules are keyed by event type and id joined with "_": "shop" and "open" give
        // "shop_open".
        assertEquals(setOf("shop_open"), config.eventRuleMap.keys)
        config.updateAreaHosts(listOf(AreaHostEntity("CN", "https://biz", "CN", "BIZ", 1), AreaHostEntity("CN", "https://tech", "CN", "TECH", 1)))
        // The BIZ entry sets bizHost and the TECH entry sets techHost.
        assertEquals(listOf("https://biz", "https://tech"), listOf(config.bizHost, config.techHost))
    }
}
