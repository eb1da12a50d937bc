/*
 * Checks that changes of network type trigger one delayed update check. The controller is built
 * with networkChangeUpdate against a local server, two type changes are broadcast back to back,
 * and the main looper's clock is advanced to see exactly one extra check-update request land
 * between 5 and 11 seconds after the last change. checks counts requests whose path ends in
 * checkUpdate.
 */
package com.oplus.nearx.cloudconfig.receiver

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.heytap.nearx.tangramconfig.ConfigServer.Companion.await
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.Config
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import standin.StandInServer
import java.time.Duration

/**
 * Its config code is not held by the server's empty data folder, so the controller has something
 * to check while no package is served.
 */
@Config(configCode = "missing")
interface MissingService {
    fun value(): String?
}

@RunWith(RobolectricTestRunner::class)
class NetStateChangeReceiverTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StandInServer

    @After
    fun tearDown() {
        server.stop()
        // Cleared so this server's URL does not leak into later tests in the same JVM.
        System.clearProperty("cloudconfig_url")
    }

    private fun checks() = server.requests.count { it.path.endsWith("checkUpdate") }

    @Test
    fun aChangeOfNetworkTypeRunsOneUpdateCheckOnceTheNetworkHasSettled() {
        server = StandInServer.start(folder.newFolder("data"), 0)
        System.setProperty("cloudconfig_url", server.url())
        val context = RuntimeEnvironment.getApplication()
        val ctrl = CloudConfigCtrl.Builder().setProductId("net").setConfigRootDir(folder.root.path)
            .setConfigs(MissingService::class.java).networkChangeUpdate().build(context)
        await("the start-up check") { checks() > 0 }
        // Taken after the start-up check, so only checks caused by the broadcasts are counted.
        val before = checks()

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val other = if (manager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI) ConnectivityManager.TYPE_MOBILE else ConnectivityManager.TYPE_WIFI
        // Kept to switch back, which makes the second broadcast a change as well.
        val first = manager.activeNetworkInfo
        // Two changes in a row: only the check of the last one runs.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, other, 0, true, NetworkInfo.State.CONNECTED))
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // idle runs only what is due now and does not move the clock, so any delayed check from
        // the first change is still pending.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(manager).setActiveNetworkInfo(first)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Five seconds after the last change no check has run yet.
        assertEquals(before, checks())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // After 11 seconds in all, exactly one check has run, so the delay lies between 5 and 11
        // seconds and the first change's check never fired.
        assertEquals(before + 1, checks())
        ctrl.destroy()
    }
}
