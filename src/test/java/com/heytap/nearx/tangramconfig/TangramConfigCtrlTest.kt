/*
 * Covers the controller's life cycle. This includes copying a built-in signed package at start,
 * the start-up update check and its throttling, refusing a package signed with an unknown key, and
 * destroy removing its receiver. Each test starts a fresh ConfigServer, and tearDown puts the
 * static MIN_REQUEST_INTERVAL_GATEWAY back to 90 seconds.
 */
package com.heytap.nearx.tangramconfig

import android.content.Context
import com.heytap.nearx.tangramconfig.ConfigServer.Companion.await
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TangramConfigCtrlTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: ConfigServer

    class Row {
        var name: String? = null
        var region: String? = null
    }

    @Before
    fun setUp() {
        server = ConfigServer(folder.newFolder())
    }

    @After
    fun tearDown() {
        server.stop()
        TangramConfigCtrl.MIN_REQUEST_INTERVAL_GATEWAY = 90 * 1000
    }

    private fun names(ctrl: TangramConfigCtrl) = ctrl.from("banner").queryList(Row::class.java)!!.map { it.name }

    @Test
    fun startCopiesBuiltInPackageThenChecksUpdatesWithinThrottles() {
        // The built-in package names banner_1_1 and holds one row. The server's reply lists no
        // items, so the banner rows seen after start come from this package.
        val builtIn = server.pack(server.database(context, listOf("a", "CN")), "banner_1_1")
        server.reply("p-start", 7)
        val ctrl = server.builder("p-start", "banner")
            .hardcodeConfigs(object : IHardcodeSources {
                override fun sourceBytes() = builtIn
            })
            .build(context)
        // A second build for the same product returns the very same controller.
        assertSame(ctrl, server.builder("p-start").build(context))
        await("start-up check") { server.progress.contains(100) && ctrl.productVersion().second == 7 }
        assertEquals(1, ctrl.configCodeVersion("banner").second)
        assertEquals(listOf("a"), names(ctrl))
        // The header value joins the product id and the product version with a colon.
        assertEquals(Pair("TAP-APP-CONF-VER", "p-start:7"), ctrl.productGatewayHeader())
        assertEquals(Pair("p-start_banner", 1), ctrl.configCodeVersion("banner"))

        val requests = server.server.requests.size
        // Right after start, the check returns false and sends nothing. notifyProductUpdated(8)
        // adds no request either, as the unchanged request count shows.
        assertFalse(ctrl.checkUpdate())
        ctrl.notifyProductUpdated(8)
        assertEquals(requests, server.server.requests.size)

        server.reply("p-start", 8, server.item("banner", 1, 2, server.database(context, listOf("b", "CN"))))
        ctrl.disableIntervalTime(true)
        // With the interval disabled, the check returns true, and version 2 with row b is visible
        // on the very next lines.
        assertTrue(ctrl.checkUpdate())
        assertEquals(2, ctrl.configCodeVersion("banner").second)
        assertEquals(listOf("b"), names(ctrl))
        await("update listener") { server.updated.any { it.configId == "banner" && it.version == 2 } }

        // After the interval is set to 0 through a new builder, notifyProductUpdated sends one
        // request for 8 and one more for 9.
        TangramConfigCtrl.Builder().setIntervalTime(0)
        ctrl.notifyProductUpdated(8)
        assertEquals(requests + 1, server.server.requests.size)
        ctrl.notifyProductUpdated(9)
        assertEquals(requests + 2, server.server.requests.size)
    }

    @Test
    fun packageSignedWithAnotherKeyIsRefused() {
        val other = server.newKeys().private
        server.reply("p-refused", 3, server.item("banner", 1, 1, server.database(context, listOf("x")), other))
        val ctrl = server.builder("p-refused", "banner").build(context)
        await("refusal") { server.failed.any { it.configId == "banner" } }
        assertEquals(0, ctrl.configCodeVersion("banner").second)
        // A refused package leaves version 0, trace step -101 and a null query result.
        assertEquals(-101, ctrl.trace("banner").currStep)
        assertNull(ctrl.from("banner").queryList(Row::class.java))
    }

    @Test
    fun stateAndDestroy() {
        server.reply("p-state", 1)
        val ctrl = server.builder("p-state").setNetWorkChangeUpdate().build(context)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        await("receiver") { app.registeredReceivers.isNotEmpty() }
        assertEquals(context.packageName, ctrl.conditions()["package_name"])
        assertEquals("", ctrl.regionCode())
        ctrl.updateRegionCode("IN")
        assertEquals("IN", ctrl.conditions()["region_code"])
        ctrl.destroy()
        // destroy unregisters the receiver that setNetWorkChangeUpdate registered. A later build
        // for the same product then gives a new controller.
        assertTrue(app.registeredReceivers.isEmpty())
        val again = server.builder("p-state").build(context)
        assertNotSame(ctrl, again)
        assertEquals(context.packageName, again.conditions()["package_name"])
    }
}
