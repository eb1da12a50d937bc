/*
 * Exercises file-type configs of TangramConfigCtrl: a JSON object, a JSON list, and a zipped
 * plugin bundle with a TapManifest. setUp publishes all three at product version 1 and waits until
 * each is reported updated. The tests then read the configs as files, as typed JSON through
 * callbacks, and as a manifest whose plugins point at extracted local files. They republish with a
 * higher version to see updates come through.
 */
package com.heytap.nearx.tangramconfig

import android.content.Context
import com.heytap.nearx.tangramconfig.ConfigServer.Companion.await
import com.heytap.nearx.tangramconfig.bean.PluginInfo
import com.heytap.nearx.tangramconfig.bean.TapManifest
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import com.heytap.nearx.tangramconfig.business.IFileCallBack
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
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class FileConfigsTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()
    private val productId = "p-files-${System.nanoTime()}"
    private lateinit var server: ConfigServer
    private lateinit var ctrl: TangramConfigCtrl

    class Notice {
        var title: String? = null
        var count: Int = 0
    }

    /**
     * use closes the ZipOutputStream before the bytes are taken, so the archive is complete.
     * Entries keep the order given.
     */
    private fun zip(vararg entries: Pair<String, ByteArray>): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it.first)); zip.write(it.second) } }
    }.toByteArray()

    /**
     * The notice item's version follows productVersion, so a reply with a new version and title
     * counts as a change to notice. notices and plugins stay at version 1.
     */
    private fun reply(productVersion: Int, title: String) = server.reply(
        productId, productVersion,
        server.item("notice", 2, productVersion, """{"title":"$title","count":3}""".toByteArray()),
        server.item("notices", 2, 1, """[{"title":"a"},{"title":"b"}]""".toByteArray()),
        server.item("plugins", 3, 1, zip(
            "TapManifest" to TapManifest.ADAPTER.encode(TapManifest("kit", 1, listOf(PluginInfo("pay", "0cc175b9", 3L)))),
            "pay.apk" to "abc".toByteArray()
        ))
    )

    @Before
    fun setUp() {
        server = ConfigServer(folder.newFolder())
        reply(1, "Hi")
        ctrl = server.builder(productId, "notice", "notices", "plugins").build(context)
        await("download") { server.updated.map { it.configId }.containsAll(listOf("notice", "notices", "plugins")) }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun fileService() {
        val observed = CopyOnWriteArrayList<File>()
        // observeFile is subscribed before the file is read, and the wait below needs at least one
        // emission from it.
        ctrl.fileService().observeFile("notice").subscribe { observed.add(it) }
        val file = ctrl.fileService().file("notice")!!
        assertEquals("""{"title":"Hi","count":3}""", file.readText())
        assertTrue(ctrl.fileService().listFiles().contains(file))
        val results = CopyOnWriteArrayList<Pair<Int, File?>>()
        val callback = object : IFileCallBack {
            override fun onFile(result: Pair<Int, File?>) {
                results.add(result)
            }
        }
        ctrl.getFile("notice", callback)
        ctrl.subscribeFile("notice", callback)
        // getFile and subscribeFile each add to results. The first result must be code 0 with the
        // same file that fileService returned.
        await("file callbacks") { results.size >= 2 && observed.isNotEmpty() }
        assertEquals(Pair(0, file), results[0])
        assertEquals(file, observed[0])
    }

    @Test
    fun jsonConfigs() {
        val objects = CopyOnWriteArrayList<String?>()
        val lists = CopyOnWriteArrayList<List<String?>>()
        val callback = object : AbsJSonCallBack<Notice>() {
            override fun onData(data: Notice) {
                objects.add("${data.title}/${data.count}")
            }

            override fun onDataList(data: List<Notice>) {
                lists.add(data.map { it.title })
            }

            override fun onError(code: Int, throwable: Throwable) {
                throw AssertionError(throwable)
            }
        }
        ctrl.getData("notice", Notice::class.java, callback)
        ctrl.getDataList("notices", Notice::class.java, callback)
        await("json") { objects.contains("Hi/3") && lists.contains(listOf("a", "b")) }

        ctrl.subcribeData("notice", Notice::class.java, callback)
        ctrl.subscribeDataList("notices", Notice::class.java, callback)
        // Version 2 of notice carries the title Hello, and the check is forced past the request
        // interval. The subscription made just before must then deliver Hello/3.
        reply(2, "Hello")
        ctrl.disableIntervalTime(true)
        ctrl.checkUpdate()
        await("json update") { objects.contains("Hello/3") }
    }

    @Test
    fun pluginConfigGivesManifestWithLocalPaths() {
        // query turns the plugin config into a TapManifest with success set, and each plugin's
        // path points at a file extracted from the zip.
        val manifest = ctrl.from("plugins").query(TapManifest::class.java)!!
        assertEquals(true, manifest.success)
        assertEquals("kit", manifest.artifactId)
        assertEquals("abc", File(manifest.pluginList.single()!!.path!!).readText())
    }

    @Test
    fun pluginListedInTheManifestButNotShippedGetsNoPath() {
        // Version 2 lists a second plugin, map, that the zip does not contain. It must come back
        // with a null path, while pay still reads abc.
        server.reply(productId, 2, server.item("plugins", 3, 2, zip(
            "TapManifest" to TapManifest.ADAPTER.encode(TapManifest("kit", 2, listOf(PluginInfo("pay", "0cc175b9", 3L), PluginInfo("map", "", 0L)))),
            "pay.apk" to "abc".toByteArray()
        )))
        ctrl.disableIntervalTime(true)
        ctrl.checkUpdate()
        await("plugins update") { server.updated.any { it.configId == "plugins" && it.version == 2 } }
        val manifest = ctrl.from("plugins").query(TapManifest::class.java)!!
        assertEquals(listOf("abc", null), manifest.pluginList.map { it!!.path?.let { path -> File(path).readText() } })
    }
}
