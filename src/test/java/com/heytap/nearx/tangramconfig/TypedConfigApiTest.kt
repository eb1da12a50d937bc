/*
 * Checks two ways of querying a downloaded database config: the annotated BannerApi built by
 * ctrl.create, and the fluent chain starting at from. setUp publishes the banner rows spring (CN,
 * weight 1) and monsoon (IN, weight 2) and waits for the update. The tests match exact values,
 * maps and like patterns, fall back to defaults, observe results across an update, and run many
 * queries at once.
 */
package com.heytap.nearx.tangramconfig

import android.content.Context
import com.heytap.nearx.tangramconfig.ConfigServer.Companion.await
import com.heytap.nearx.tangramconfig.anotation.Default
import com.heytap.nearx.tangramconfig.anotation.Key
import com.heytap.nearx.tangramconfig.anotation.QueryLike
import com.heytap.nearx.tangramconfig.anotation.QueryMap
import com.heytap.nearx.tangramconfig.anotation.QueryName
import com.heytap.nearx.tangramconfig.observable.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TypedConfigApiTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: ConfigServer
    private lateinit var ctrl: TangramConfigCtrl
    private val productId = "p-api-${System.nanoTime()}"

    class Banner {
        var name: String? = null
        var region: String? = null
        var weight: Int = 0
    }

    /**
     * QueryName, QueryMap and QueryLike parameters become conditions. An unannotated parameter
     * such as note in find plays no part in the query, and a Default parameter is returned when
     * nothing matches.
     */
    interface BannerApi {
        @Key(configId = "banner")
        fun byRegion(@QueryName("region") region: String): List<Banner>

        @Key(configId = "banner")
        fun find(note: String, @QueryMap where: Map<String, String>, @Default fallback: Banner): Banner

        @Key(configId = "banner")
        fun like(@QueryLike where: Map<String, String>): List<Banner>

        @Key(configId = "banner")
        fun watch(@QueryName("region") region: String): Observable<List<Banner>>

        /**
         * With nonull set and no Default parameter, the call throws IllegalArgumentException even
         * though a CN row exists.
         */
        @Key(configId = "banner", nonull = true)
        fun withoutDefault(@QueryName("region") region: String): Banner
    }

    /**
     * Row i gets its name, CN for the first row and IN for the others, and i + 1 as the weight.
     * For example, rows("spring", "monsoon") gives [spring, CN, 1] and [monsoon, IN, 2].
     */
    private fun rows(vararg names: String) =
        server.database(context, *names.mapIndexed { i, name -> listOf(name, if (i == 0) "CN" else "IN", "${i + 1}") }.toTypedArray())

    @Before
    fun setUp() {
        server = ConfigServer(folder.newFolder())
        server.reply(productId, 1, server.item("banner", 1, 1, rows("spring", "monsoon")))
        ctrl = server.builder(productId, "banner").build(context)
        await("download") { server.updated.any { it.configId == "banner" } }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun annotatedMethodsQueryTheDownloadedDatabase() {
        val api = ctrl.create(BannerApi::class.java)
        assertEquals(listOf("monsoon"), api.byRegion("IN").map { it.name })
        assertEquals(2, api.find("not a query", mapOf("name" to "monsoon"), Banner()).weight)
        val fallback = Banner().apply { name = "none" }
        assertEquals("none", api.find("", mapOf("name" to "winter"), fallback).name)
        // A like match on n keeps both names, in table order.
        assertEquals(listOf("spring", "monsoon"), api.like(mapOf("name" to "n")).map { it.name })
        assertThrows(IllegalArgumentException::class.java) { api.withoutDefault("CN") }

        val seen = CopyOnWriteArrayList<List<String?>>()
        api.watch("CN").subscribe { list -> seen.add(list.map { it.name }) }
        // The current CN list comes first. After version 2, whose single row summer gets CN,
        // another list is emitted.
        await("first emission") { seen.contains(listOf("spring")) }
        server.reply(productId, 2, server.item("banner", 1, 2, rows("summer")))
        ctrl.disableIntervalTime(true)
        ctrl.checkUpdate()
        await("emission after update") { seen.contains(listOf("summer")) }
    }

    @Test
    fun fluentQuery() {
        assertEquals("monsoon", ctrl.from("banner").where(mapOf("region" to "IN")).query(Banner::class.java)!!.name)
        assertEquals(listOf("spring", "monsoon"), ctrl.from("banner").whereLike(mapOf("name" to "n")).queryList(Banner::class.java)!!.map { it.name })
        val fallback = Banner().apply { name = "none" }
        assertEquals("none", ctrl.from("banner").where(mapOf("region" to "JP")).defaultValue(fallback).query(Banner::class.java)!!.name)
        // A default whose type differs from the queried class is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { ctrl.from("banner").defaultValue("text").query(Banner::class.java) }

        val one = CopyOnWriteArrayList<String?>()
        ctrl.from("banner").where(mapOf("region" to "CN")).observable(Banner::class.java).subscribe { one.add(it.name) }
        val all = CopyOnWriteArrayList<Int>()
        ctrl.from("banner").observableList(Banner::class.java).subscribe { all.add(it.size) }
        await("observables") { one.contains("spring") && all.contains(2) }

        // Queries at once share the config's database: none may find it closed by another.
        val pool = Executors.newFixedThreadPool(2)
        // Each task is given up to 10 seconds. A null result counts as 0, so any failed query
        // breaks the comparison with 300 twos.
        val sizes = List(300) { pool.submit<Int> { ctrl.from("banner").queryList(Banner::class.java)?.size ?: 0 } }.map { it.get(10, TimeUnit.SECONDS) }
        pool.shutdown()
        assertEquals(List(300) { 2 }, sizes)
    }
}
