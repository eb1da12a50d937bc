/*
 * Checks TechMapConfigIm against a local cloud-config server whose packages ConfigPackages builds.
 * setUp points the cloudconfig_url and cloudconfig_sign_key system properties at that server and
 * at the packages' public key. It also initialises BaseApp and clears cached CloudConfigCtrl
 * instances. The test serves one signed key-value package, starts an update and waits for both the
 * callback and the stored copy. It then reads the values from the running instance and from a new
 * one.
 */
package com.platform.usercenter.configcenter.im.map

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.ConfigPackages
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.platform.usercenter.BaseApp
import com.platform.usercenter.configcenter.cloudconfig.CloudConfigCtrlWrapper
import com.platform.usercenter.configcenter.core.ConfigCommonResponse
import com.platform.usercenter.configcenter.util.ConfigBizSpHelper
import com.platform.usercenter.credits.CreditsStandIn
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
import java.util.concurrent.CopyOnWriteArrayList

/** The key-value config comes from the cloud config, then from the stored copy. */
@RunWith(RobolectricTestRunner::class)
class TechMapConfigImTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StandInServer
    private lateinit var packages: ConfigPackages

    @Before
    fun setUp() {
        // The packages and the server share the data folder, so what ConfigPackages writes there
        // is what the server answers.
        val data = folder.newFolder("data")
        packages = ConfigPackages(data)
        server = StandInServer.start(data, 0)
        System.setProperty("cloudconfig_url", server.url())
        // The key that the package signatures are checked against.
        System.setProperty("cloudconfig_sign_key", packages.publicKeyHex)
        BaseApp.init(RuntimeEnvironment.getApplication())
        // A controller another test of this process built would be handed out again.
        CloudConfigCtrl.instances().clear()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("cloudconfig_url")
        System.clearProperty("cloudconfig_sign_key")
    }

    @Test
    fun cloudValuesAreServedAndKeptForTheNextStart() {
        // Serves an update item for uc_tech_key_value whose database holds two entries: dg_type
        // set to 1 and empty set to an empty string.
        packages.serve("v5/sdk/cn/checkUpdate", 3, UpdateConfigItem("uc_tech_key_value", 1, 2, "configs/kv_2") to
            packages.pack("uc_tech_key_value", 1, 2, packages.database("dg_type" to "1", "empty" to "")))

        val config = TechMapConfigIm(CloudConfigCtrlWrapper(RuntimeEnvironment.getApplication()))
        // A new instance has no values before any update.
        assertTrue(config.getConfig().isEmpty())
        // A thread-safe list, because the callback may run off the test thread.
        val responses = CopyOnWriteArrayList<ConfigCommonResponse<Map<String, String>>>()
        config.updateConfig { responses += it }
        val app = RuntimeEnvironment.getApplication()
        // Waits for both the callback and the stored tech config, so the next-start check below
        // has a stored copy to read.
        CreditsStandIn.settle { responses.isNotEmpty() && ConfigBizSpHelper.getInstance().getTechConfig(app) != null }

        assertTrue(responses.last().success)
        // The entry with an empty value is dropped, which leaves only dg_type.
        assertEquals(mapOf("dg_type" to "1"), responses.last().data)
        assertEquals("1", config.getConfig()["dg_type"])

        // A second instance, built without calling updateConfig, reads the stored copy.
        val nextStart = TechMapConfigIm(CloudConfigCtrlWrapper(RuntimeEnvironment.getApplication()))
        assertEquals(mapOf("dg_type" to "1"), nextStart.getConfig())
    }
}
