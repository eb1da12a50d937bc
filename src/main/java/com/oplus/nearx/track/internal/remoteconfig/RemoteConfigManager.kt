package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.utils.LogContext

/** The cloud config products of one app id, with their versions and update pushes. */
class RemoteConfigManager(private val appId: Long) {

    fun getGlobalProductVersions(): List<Pair<String, Int>> = emptyList()

    fun notifyUpdate(productId: String, version: Int) {
        LogContext.getLogger().debug(TAG, "appId[$appId] notifyUpdate($productId, $version)")
    }

    fun onModuleUpdateVersion(productId: String, version: Int) = notifyUpdate(productId, version)

    private companion object {
        const val TAG = "RemoteConfigManager"
    }
}
