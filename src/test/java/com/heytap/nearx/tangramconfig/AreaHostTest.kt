/*
 * Checks that a controller built with DynamicAreaHost and a build area of in serves the area_host
 * database through an annotated interface, matching rows by the country code argument. The test
 * publishes two rows through ConfigServer and waits until the update listener has seen area_host.
 * It then asks for the cn host and for an empty code.
 */
package com.heytap.nearx.tangramconfig

import android.content.Context
import com.heytap.nearx.tangramconfig.ConfigServer.Companion.await
import com.heytap.nearx.tangramconfig.annotation.CountryCode
import com.heytap.nearx.tangramconfig.anotation.Key
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AreaHostTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: ConfigServer

    interface HostApi {
        @Key(configId = "area_host")
        fun hosts(@CountryCode(fieldName = "countryCode") countryCode: String): List<AreaHostEntity>
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun regionalHostsAreMatchedByCountryCodeOrRegion() {
        server = ConfigServer(folder.newFolder())
        val productId = "p-area-${System.nanoTime()}"
        // Each list is one hey_config row filled into data1 to data5. The fifth value is 0 in both
        // rows, while the entity's state is asserted as 1 below.
        server.reply(productId, 1, server.item("area_host", 1, 1, server.database(context,
            listOf("CN", "https://cn.host", "CN", "BIZ", "0"),
            listOf("IN", "https://in.host", "IN", "TECH", "0"))))
        val ctrl = server.builder(productId, "area_host")
            .areaHost(DynamicAreaHost())
            .setBuildInfo(ApkBuildInfo(area = "in"))
            .build(context)
        await("download") { server.updated.any { it.configId == "area_host" } }
        val api = ctrl.create(HostApi::class.java)

        val cn = api.hosts("cn").single()
        assertEquals(listOf("https://cn.host", "BIZ", 1), listOf(cn.host, cn.tag, cn.state))
        // With an empty country code the IN row is returned, which is the row matching the build
        // info's area of in.
        assertEquals("https://in.host", api.hosts("").single().host)
    }
}
