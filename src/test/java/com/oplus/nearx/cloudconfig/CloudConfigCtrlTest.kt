/*
 * Tests CloudConfigCtrl against a local server that serves signed config packages from a temporary
 * folder. Its URL and the packages' public key reach the controller through system properties.
 * Tests fetch configs, read them through typed service interfaces, observe rows, and install
 * packages bundled as assets. The last two tests cover an init delayed by a blocked io executor
 * and two config ids where one begins with the other plus "_". In most tests the controller is
 * built with a config root under the temporary folder, so no state is shared between tests.
 */
package com.oplus.nearx.cloudconfig

import com.heytap.nearx.tangramconfig.ConfigServer.Companion.await
import com.heytap.nearx.tangramconfig.bean.gzip
import com.oplus.nearx.cloudconfig.api.Config
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigRequest
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.observable.Scheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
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
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The annotation gives the config code "kv" and type 1, so create(KvService::class.java) needs no
 * further arguments.
 */
@Config(configCode = "kv", type = 1)
interface KvService {
    fun all(): List<Kv>

    /**
     * The map is matched against row columns, so mapOf("key" to "b") finds the row whose value is
     * "2".
     */
    fun find(query: Map<String, String>): Kv?

    fun observe(): com.oplus.nearx.cloudconfig.observable.Observable<List<Kv>>
}

/**
 * Without the annotation this service must be created with an explicit config code and type.
 */
interface UnnamedService {
    fun first(): Kv?
}

/**
 * Field names match the columns "key" and "value" written by packages.database.
 */
class Kv {
    var key: String = ""
    var value: String = ""
}

@RunWith(RobolectricTestRunner::class)
class CloudConfigCtrlTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StandInServer
    private lateinit var packages: ConfigPackages

    /**
     * Both the packages and the server use the same data folder, so whatever serve() writes is
     * what the server returns.
     */
    @Before
    fun setUp() {
        val data = folder.newFolder("data")
        packages = ConfigPackages(data)
        server = StandInServer.start(data, 0)
        System.setProperty("cloudconfig_url", server.url())
        // The controller checks package signatures against this public key.
        System.setProperty("cloudconfig_sign_key", packages.publicKeyHex)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("cloudconfig_url")
        System.clearProperty("cloudconfig_sign_key")
    }

    /**
     * One controller is kept per product id: building "p1" twice returns the same object, while
     * "p2" returns a different one.
     */
    private fun build(productId: String) = CloudConfigCtrl.Builder().setProductId(productId)
        .setConfigRootDir(folder.root.path + "/configs").setConfigs(KvService::class.java).build(RuntimeEnvironment.getApplication())

    @Test
    fun controllerFetchesItsConfigsAndServesThemThroughTypedProxies() {
        // The server's reply announces product version 7 and a "kv" item, and the packed bytes
        // carry the same code and numbers as that item.
        packages.serve("v5/sdk/cn/checkUpdate", 7, UpdateConfigItem("kv", 1, 3, "configs/kv_3") to
            packages.pack("kv", 1, 3, packages.database("a" to "1", "b" to "2")))

        val ctrl = build("p1")
        assertSame(ctrl, build("p1"))
        assertNotSame(ctrl, build("p2"))
        // Download and install are asynchronous; the config is ready once its trace no longer
        // needs an update.
        await("the kv config") { !ctrl.getConfigTrace("kv").needUpdate() }

        val service = ctrl.create(KvService::class.java)
        assertEquals(listOf("a", "b"), service.all().map { it.key })
        assertEquals("2", service.find(mapOf("key" to "b"))!!.value)
        // getConfigEntity queries the same installed rows without a typed service and returns each
        // row as a column map.
        assertEquals("1", ctrl.getConfigEntity("kv").query(mapOf("key" to "a")).single().data["value"])
        assertTrue(ctrl.isConfigEnabled(KvService::class.java))
        assertEquals("a", ctrl.create(UnnamedService::class.java, "kv", 1).first()!!.key)
        val seen = CopyOnWriteArrayList<Int>()
        // Each emission adds its row count, so seen holds 2 once both rows have been observed.
        service.observe().subscribeOn(Scheduler.io()).subscribe { seen += it.size }
        await("the observed rows") { seen.contains(2) }

        assertEquals("p1" to 7, ctrl.productVersion())
        assertEquals(RuntimeEnvironment.getApplication().packageName, ctrl.matchedConfigs()["package_name"])
        // The body of the first POST is decoded as protobuf to check that the product id and the
        // requested config code were sent.
        val request = CheckUpdateConfigRequest.ADAPTER.decode(server.requests.first { it.method == "POST" }.rawBody)
        assertEquals("p1", request.product_id)
        assertEquals("kv", request.item_list.single().config_code)

        // checkUpdate, notifyUpdate and onDimenChanged are called here, and the POST count
        // afterwards must equal this value.
        val checks = server.requests.count { it.method == "POST" }
        assertFalse(ctrl.checkUpdate())
        ctrl.notifyUpdate(8)
        ctrl.onDimenChanged(1)
        assertEquals(checks, server.requests.count { it.method == "POST" })
        ctrl.destroy()
    }

    @Test
    fun aConfigAskedForBeforeInitHasRunIsFetchedByTheStartUpCheck() {
        packages.serve("v5/sdk/cn/checkUpdate", 1, UpdateConfigItem("kv", 1, 1, "configs/kv_1") to
            packages.pack("kv", 1, 1, packages.database("a" to "1", "b" to "2")))
        // The io thread waits at the gate, so init runs only after the query below.
        val gate = CountDownLatch(1)
        // The pool's single thread is busy waiting on the gate, so every later io task queues
        // behind it until countDown.
        val io = Executors.newFixedThreadPool(1).apply { execute { gate.await() } }
        Scheduler.setIoExecutor(io)
        try {
            val ctrl = CloudConfigCtrl.Builder().setProductId("early").setConfigRootDir(folder.root.path + "/configs")
                .build(RuntimeEnvironment.getApplication())
            val rows = LinkedBlockingQueue<Int>()
            // The subscription is made while init is still blocked, so the config is requested
            // before any startup check has run.
            ctrl.create(KvService::class.java).observe().subscribe { rows.put(it.size) }
            gate.countDown()
            // Two rows must arrive within 10 s, once the startup check has fetched kv.
            assertEquals(2, rows.poll(10, TimeUnit.SECONDS))
        } finally {
            // A new 5-thread pool replaces the one being shut down, so later tests do not run on a
            // stopped executor.
            Scheduler.setIoExecutor(Executors.newFixedThreadPool(5))
            io.shutdown()
        }
    }

    @Test
    fun bundledPackagesAreInstalledAtInitOnlyWhenTheirSignatureHolds() {
        // These keys come from a second ConfigPackages, not the pair whose public key is set as
        // cloudconfig_sign_key, so bad.pkg's signature does not hold.
        val stranger = ConfigPackages(folder.root).keys
        val context = packages.withAssets(
            "kv.pkg" to packages.pack("kv", 1, 2, packages.database("x" to "9")),
            "file.pkg" to packages.pack("notes", 2, 1, "hello".toByteArray().gzip()),
            "bad.pkg" to packages.pack("evil", 2, 1, "x".toByteArray().gzip(), stranger)
        )

        // setLocalConfigs names the assets to install during init.
        val ctrl = CloudConfigCtrl.Builder().setProductId("local").setConfigRootDir(folder.root.path + "/configs")
            .setLocalConfigs("kv.pkg", "file.pkg", "bad.pkg").build(context)
        await("init") { ctrl.isInitialized }

        // The bundled kv database is read just like a downloaded one.
        assertEquals(listOf("9"), ctrl.create(KvService::class.java).all().map { it.value })
        assertEquals("hello", ctrl.fileService().configFile("notes")!!.readText())
        // The package with the failed signature is not installed: its config still needs an update
        // and has no file.
        assertTrue(ctrl.getConfigTrace("evil").needUpdate())
        assertEquals(null, ctrl.fileService().configFile("evil"))
    }

    @Test
    fun savingAConfigKeepsTheFilesOfAnotherWhoseIdBeginsWithItsIdAndAnUnderscore() {
        // kv_1 begins with "kv" and an underscore; both packages are installed, with kv saved
        // after kv_1.
        val context = packages.withAssets(
            "kv_1.pkg" to packages.pack("kv_1", 1, 1, packages.database("y" to "8")),
            "kv.pkg" to packages.pack("kv", 1, 2, packages.database("x" to "9"))
        )

        val ctrl = CloudConfigCtrl.Builder().setProductId("prefix").setConfigRootDir(folder.root.path + "/configs")
            .setLocalConfigs("kv_1.pkg", "kv.pkg").build(context)
        await("init") { ctrl.isInitialized }

        // The rows of kv_1 must still be readable after kv has been saved.
        assertEquals("8", ctrl.create(UnnamedService::class.java, "kv_1", 1).first()?.value)
        assertEquals(listOf("9"), ctrl.create(KvService::class.java).all().map { it.value })
    }
}
