/*
 * Checks two trackers, each sending events only while consent is on. The first drives
 * UcNearTrackApi and reads the static list NearxTrackHelper.COMMITTED, with the third
 * NearTrackConfig argument as consent. The second drives UcTrackApi, whose uploads go to a
 * StandInServer; its address is put in the system property track_upload_url. That test then checks
 * which app id's upload path the server received. Results are read only after
 * CreditsStandIn.settle has been given the condition that should hold.
 */
package com.platform.usercenter.provider

import b6.EncodeUtils
import com.heytap.nearx.track.NearxTrackHelper
import com.oplus.nearx.track.TrackApi
import com.plateform.usercenter.api.entity.NearTrackConfig
import com.plateform.usercenter.api.entity.SqlHelper
import com.platform.usercenter.credits.CreditsStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.io.File

/** The NearX track and track statistics send events only while the user's consent is on. */
@RunWith(RobolectricTestRunner::class)
class UcTrackApiTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun nearTrackCommitsOnlyWithConsent() {
        NearxTrackHelper.COMMITTED.clear()
        val app = RuntimeEnvironment.getApplication()
        // This instance has consent off, so its commit must not appear. The final list holds
        // exactly one entry, from the second instance.
        UcNearTrackApi(NearTrackConfig(app, false, false)).commit("login_full", "page", mapOf("type" to "view"))
        val api = UcNearTrackApi(NearTrackConfig(app, false, true))
        api.setUserId("ssoid-7")
        api.commit("login_full", "page", mapOf("type" to "view"))
        CreditsStandIn.settle { NearxTrackHelper.COMMITTED.isNotEmpty() }
        // Worked example of the entry format: event id and page joined by a slash, then the map as
        // {type=view}, then ssoid= followed by the value passed to setUserId.
        assertEquals(listOf("login_full/page {type=view} ssoid=ssoid-7"), NearxTrackHelper.COMMITTED)

        api.setCta(false)
        api.commit("login_full", "page", mapOf("type" to "again"))
        // There is no condition to wait for when nothing should arrive, so a fixed 200 ms pause
        // gives a stray commit time to land before the count is checked.
        Thread.sleep(200)
        assertEquals(1, NearxTrackHelper.COMMITTED.size)
    }

    @Test
    fun trackUploadsOnlyTheConsentedApp() {
        // A response file is written for each of the app ids 501 and 502, so either app's upload
        // would get a reply. The absence of 501 therefore comes from the client and not from a
        // missing route.
        listOf("501", "502").forEach { File(folder.root, "v3_1/cn/$it.POST").apply { parentFile.mkdirs() }.writeText("{\"code\":0}") }
        val server = StandInServer.start(folder.root, 0)
        System.setProperty("track_upload_url", server.url())
        try {
            // The secret is the 16 bytes 0 through 15, encoded by EncodeUtils.
            val secret = EncodeUtils.encodeToString(ByteArray(16) { it.toByte() })
            val app = RuntimeEnvironment.getApplication()
            // The second SqlHelper argument is false for app 501 and true for app 502, and that is
            // the consent difference under test.
            UcTrackApi(SqlHelper(app, false, 501L, "k", secret, "CN")).track("login_full", "page", mapOf("a" to "1"))
            // Each app's module handler is flushed right after its track call, so a missing 501
            // upload cannot be put down to a queue that was never flushed.
            TrackApi.obtain(501L).getUploadManager().getModuleHandler().flush()
            val api = UcTrackApi(SqlHelper(app, true, 502L, "k", secret, "CN"))
            api.setUserId("u-1")
            assertEquals("u-1", api.getUserId())
            api.track("login_full", "page", mapOf("a" to "2"))
            TrackApi.obtain(502L).getUploadManager().getModuleHandler().flush()

            CreditsStandIn.settle { server.requests.any { it.path == "/v3_1/cn/502" } }
            assertTrue(server.requests.any { it.path == "/v3_1/cn/502" })
            // Recorded paths start with a slash and have no .POST suffix, unlike the file names
            // written above.
            assertTrue(server.requests.none { it.path == "/v3_1/cn/501" })
        } finally {
            // The property is cleared in finally so later tests do not upload to a stopped server.
            server.stop()
            System.clearProperty("track_upload_url")
        }
    }
}
