package com.heytap.nearx.tangramconfig.strategy

import android.net.Uri
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.kit.DataCallback

/**
 * Kit mode: when the device has the config kit (a content provider shared by the apps of the
 * device), versions come through it instead of each app asking the server on its own.
 */
class KitHelper(private val ctrl: TangramConfigCtrl, private val dirConfig: DirConfig) {

    @Volatile
    private var kitAvailable = false

    fun init() {
        kitAvailable = ctrl.context.packageManager.resolveContentProvider(KIT_AUTHORITY, 0) != null
    }

    fun canUseKitMode(): Boolean = kitAvailable

    /**
     * Asks the kit whether it holds the product's data newer than the local version; the callback
     * gets its answer, or null.
     */
    fun notifyProductUpdated(version: Int, callback: DataCallback<String>) {
        val info = try {
            ctrl.context.contentResolver.call(
                Uri.parse("content://$KIT_AUTHORITY"), "productUpdated",
                "${ctrl.productId}:$version:${dirConfig.productVersion()}", null
            )?.getString("info")
        } catch (e: Exception) {
            null
        }
        callback.callback(info)
    }

    companion object {
        private const val KIT_AUTHORITY = "com.heytap.nearx.tangramconfig.kit"
    }
}
