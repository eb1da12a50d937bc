package com.heytap.nearx.tangramconfig.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.oplus.nearx.cloudconfig.device.DeviceInfo

/**
 * Checks for updates when the device gets onto another network, for products built with
 * setNetWorkChangeUpdate().
 */
class NetStateChangeReceiver(private val ctrl: TangramConfigCtrl) : BroadcastReceiver() {

    /**
     * Taken at construction, so a first broadcast of an unchanged network checks nothing.
     */
    private var currNetworkType = DeviceInfo.getNetworkType(ctrl.context)

    override fun onReceive(context: Context?, intent: Intent) {
        @Suppress("DEPRECATION")
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val netState = DeviceInfo.getNetworkType(ctrl.context)
        ctrl.configStateListener().onNetStateChanged(netState)
        if (netState != currNetworkType) {
            currNetworkType = netState
            if (netState != "UNKNOWN") {
                ctrl.logger.debug("NetStateChangeReceiver", "network changed to $netState, checking update")
                ctrl.checkUpdate(true)
            }
        }
    }
}
