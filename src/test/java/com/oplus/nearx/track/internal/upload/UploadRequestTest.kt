/*
 * Sends one track, one balance and one debug upload for app 77 to a local server whose folder
 * holds an answer file for each path. It then checks the paths, the query parameters, and whether
 * each body was encrypted. A second test serves a DNS answer file and checks that OkHttpDns uses
 * its parseable addresses, and falls back to the system resolver when the URL has no answer.
 */
package com.oplus.nearx.track.internal.upload

import b6.EncodeUtils
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.CommonContentHelper
import com.oplus.nearx.track.internal.upload.net.OkHttpDns
import com.oplus.nearx.track.internal.upload.request.BalanceUploadRequest
import com.oplus.nearx.track.internal.upload.request.DebugModeUploadRequest
import com.oplus.nearx.track.internal.upload.request.TrackUploadRequest
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class UploadRequestTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        File(folder.root, "v3_1/cn").mkdirs()
        File(folder.root, "v3/balance").mkdirs()
        File(folder.root, "v3_1/cn/77").writeText("ok")
        File(folder.root, "v3/balance/77").writeText("ok")
        File(folder.root, "77").writeText("ok")
        // A list separated by commas and spaces: two valid addresses and one token that is not an
        // address.
        File(folder.root, "dns").writeText("10.1.2.3, ::1 nonsense")
        server = StandInServer.start(folder.root, 0)
        CommonContentHelper.init(RuntimeEnvironment.getApplication(), TrackEnv.RELEASE, "CN")
        // Registers app 77 with a key and a secret for the requests below.
        TrackApi.obtain(77L).init(TrackApi.AppInfo.Builder("k77", EncodeUtils.encodeToString(ByteArray(16))).build())
    }

    @After
    fun tearDown() {
        server.stop()
        // Cleared so the DNS URL does not reach later tests.
        System.clearProperty("httpdns_url")
    }

    @Test
    fun requestsArePostedToTheirPathsWithEncryptedOrPlainBodies() {
        // server.url() ends in a slash, as url() plus "dns" shows, so the slash is trimmed before
        // each request adds its own path.
        val host = server.url().trimEnd('/')
        assertEquals(200, TrackUploadRequest(77L).sendRequest(host, "{\"a\":1}").getCode())
        assertEquals(200, BalanceUploadRequest(77L).sendRequest(host, "{\"b\":2}").getCode())
        assertEquals(200, DebugModeUploadRequest(77L).sendRequest(host, "{\"c\":3}").getCode())

        // Requests are recorded in send order, so the three come out as track, balance and debug.
        val (track, balance, debug) = server.requests
        assertEquals("/v3_1/cn/77", track.path)
        // Plain JSON would contain "a" in quotes; its absence shows the body was encrypted.
        assertTrue(track.query.contains("iv=") && track.query.contains("sign=") && !track.body.contains("\"a\""))
        assertEquals("/v3/balance/77", balance.path)
        assertTrue(balance.query.contains("module_id=77") && balance.query.contains("iv="))
        assertEquals("/77", debug.path)
        assertEquals("{\"c\":3}", debug.body)
        // The debug request is sent as plain text, with no iv.
        assertTrue(!debug.query.contains("iv="))
    }

    @Test
    fun okHttpDnsTakesHttpDnsAnswersAndFallsBackToTheSystem() {
        System.setProperty("httpdns_url", server.url() + "dns")
        val dns = OkHttpDns()
        // "nonsense" is dropped, and ::1 comes back in Java's full IPv6 form.
        assertEquals(listOf("10.1.2.3", "0:0:0:0:0:0:0:1"), dns.lookup("upload.example").map { it.hostAddress })
        // Each returned address keeps the host name that was looked up.
        assertEquals("upload.example", dns.lookup("upload.example")[0].hostName)

        System.setProperty("httpdns_url", server.url() + "missing")
        // With no answer at that URL, the result equals the system lookup.
        assertEquals(InetAddress.getAllByName("localhost").toList(), OkHttpDns().lookup("localhost"))
    }
}
