/*
 * Follows one event from track to upload. The server answers POSTs to /v3_1/cn/4242 from a file,
 * and the upload URL points at that server. After a flush, the test decrypts the request body with
 * the app secret and the iv from the query, unzips it, and checks the event JSON. decrypt undoes
 * the upload encoding: AES in CBC mode with PKCS5 padding, then gzip.
 */
package com.oplus.nearx.track

import org.robolectric.RuntimeEnvironment
import com.heytap.nearx.tangramconfig.ConfigServer.Companion.await
import com.heytap.nearx.tangramconfig.bean.unGzip
import b6.EncodeUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class TrackApiTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StandInServer

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("track_upload_url")
    }

    @Test
    fun trackedEventIsStoredThenUploadedEncryptedOnFlush() {
        File(folder.root, "v3_1/cn").mkdirs()
        // The .POST file is the server's answer to a POST at that path; the path carries the
        // region in lower case and then the app id.
        File(folder.root, "v3_1/cn/4242.POST").writeText("{\"code\":0}")
        server = StandInServer.start(folder.root, 0)
        System.setProperty("track_upload_url", server.url())
        // The secret encodes the 16 bytes 0 through 15, which serve as the AES-128 key once
        // decoded.
        val secret = EncodeUtils.encodeToString(ByteArray(16) { it.toByte() })

        TrackApi.staticInit(RuntimeEnvironment.getApplication(), TrackApi.Config.Builder("CN").build())
        val api = TrackApi.obtain(4242L)
        api.init(TrackApi.AppInfo.Builder("key-1", secret).build())
        api.track("shop", "open_cart", mapOf("sku" to "12"))
        // flush sends the stored event right away instead of waiting for the upload policy.
        api.getUploadManager().getModuleHandler().flush()

        await("the upload") { server.requests.any { it.path == "/v3_1/cn/4242" } }
        val request = server.requests.first { it.path == "/v3_1/cn/4242" }
        assertTrue(request.query.contains("app_key=key-1") && request.query.contains("sign="))
        // Only the query string is recorded, so a dummy base URL lets Uri parse out the iv
        // parameter.
        val iv = android.net.Uri.parse("http://x/?" + request.query).getQueryParameter("iv")!!
        val body = JSONObject(decrypt(request.rawBody!!, EncodeUtils.decodeKey(secret), EncodeUtils.decodeKey(iv)))
        val event = body.getJSONArray("body").getJSONObject(0)
        assertEquals("open_cart", event.getString("eventId"))
        assertEquals("12", event.getJSONObject("properties").getString("sku"))
        // The app id obtained above is the only one registered.
        assertEquals(listOf(4242L), com.oplus.nearx.track.internal.common.content.ContextManager.getAllAppIds()!!.toList())
    }

    private fun decrypt(data: ByteArray, key: ByteArray, iv: ByteArray): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return cipher.doFinal(data).unGzip().toString(Charsets.UTF_8)
    }
}
