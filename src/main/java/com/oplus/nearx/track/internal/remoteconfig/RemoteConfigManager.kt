package com.oplus.nearx.track.internal.remoteconfig

import app.cloudconfig.GlobalCloudConfig
import com.heytap.nearx.track.internal.cloudctrl.ModuleService
import com.oplus.nearx.track.internal.common.content.CommonContentHelper
import com.oplus.nearx.track.internal.remoteconfig.control.AppConfigControl
import com.oplus.nearx.track.internal.remoteconfig.control.BaseControl
import com.oplus.nearx.track.internal.utils.LogContext

/** The cloud config products of one app id, with their versions and update pushes. */
class RemoteConfigManager(private val appId: Long) {
    /** What the controls fetched for this app: upload policy, event rules, black list. */
    val globalConfig = GlobalCloudConfig()

    private val controls: List<BaseControl> = listOf(AppConfigControl(CommonContentHelper.getRegion(), globalConfig))

    fun getGlobalProductVersions(): List<Pair<String, Int>> =
        controls.mapNotNull { control -> control.getProductVersion().let { (id, version) -> if (id == null) null else id to (version ?: 0) } }

    /** Checks each product for updates, at most once per 2 minutes each. */
    fun checkUpdate() {
        controls.forEach { it.checkUpdate() }
    }

    fun notifyUpdate(productId: String, version: Int) {
        LogContext.getLogger().debug(TAG, "appId[$appId] notifyUpdate($productId, $version)")
        controls.forEach { it.onProductUpdated(productId, version) }
    }

    fun onModuleUpdateVersion(productId: String, version: Int) {
        notifyUpdate(productId, version)
        ModuleService.notifyUpdate(productId, version)
    }

    private companion object {
        const val TAG = "RemoteConfigManager"
    }
}
