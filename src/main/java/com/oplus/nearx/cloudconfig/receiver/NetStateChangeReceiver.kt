/*
 * Listens for connectivity broadcasts and passes each reported network type to the data source
 * state. When the type differs from the last one seen, it schedules a check on the main looper
 * 10000 ms later. That check acts only if the type is still the same by then. It then calls
 * updateIfAllowed(true) depending on dirConfig's network update type. currNetworkType is shared
 * state between the receiver and the delayed runnable.
 */
package com.oplus.nearx.cloudconfig.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

import com.oplus.common.LogHelper
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.NetworkStateHelper
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.device.DeviceInfo

class NetStateChangeReceiver(private val cloudConfigCtrl: CloudConfigCtrl, private val dirConfig: DirConfig) : BroadcastReceiver() {

    /**
     * Starts from NetworkStateHelper's type, so a first broadcast reporting that same type
     * schedules nothing.
     */
    private var currNetworkType = NetworkStateHelper.getNetworkType()

    /** One handler for all broadcasts, so a newer change cancels the check an older one posted. */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            LogHelper.debug(cloudConfigCtrl.logger, "NetStateChangeReceiver", "监听到网络变化")
            // A null context gives an empty string, which is still forwarded and counts as a
            // change from any non-empty type.
            val netState = context?.let {
                DeviceInfo.getNetworkType(it)
            } ?: ""
            // Forwarded on every broadcast, even when the type has not changed.
            cloudConfigCtrl.dataSourceState.onNetStateChanged(netState)
            if (currNetworkType != netState) {
                currNetworkType = netState
                // Dropping the pending check first means a burst such as WIFI then MOBILE within
                // 10000 ms leaves one check, for the last type.
                mHandler.removeCallbacks(checkRunnable)
                mHandler.postDelayed(checkRunnable, 2 * 5000L)
            }
        }
    }

    private val checkRunnable = object : Runnable {
        override fun run() {
            val netState = DeviceInfo.getNetworkType(cloudConfigCtrl.context)
            // A mismatch means the network is still changing, so nothing happens and the next
            // broadcast reschedules.
            if (currNetworkType == netState) {
                LogHelper.debug(cloudConfigCtrl.logger, "NetStateChangeReceiver", "延时过后判断当前网络状态")
                checkNetWorkChangeState(netState)
            }
        }

    }

    private fun checkNetWorkChangeState(netState: String) {
        when (dirConfig.getNetworkUpdateType()) {
            //未下载配置项
            -2 -> {
                LogHelper.debug(cloudConfigCtrl.logger, "NetStateChangeReceiver", "配置项未下载....开始更新")
                cloudConfigCtrl.updateIfAllowed(true)
            }
            //配置项--wifi网络状态下载
            1 -> {
                // Only the exact string "WIFI" triggers an update for this type.
                if (netState == "WIFI") {
                    LogHelper.debug(cloudConfigCtrl.logger, "NetStateChangeReceiver", "配置项设置仅WIFI状态下载.....切换[$netState]...开始更新")
                    //重新检测更新
                    cloudConfigCtrl.updateIfAllowed(true)
                }
            }
            //配置项--全网络状态下载
            0 -> {
                // Any state but "UNKNOWN" triggers an update, including the empty string from a
                // null context.
                if (netState != "UNKNOWN") {
                    LogHelper.debug(cloudConfigCtrl.logger, "NetStateChangeReceiver", "配置项设置全网络状态下载.....切换[$netState]...开始更新")
                    //重新检测更新
                    cloudConfigCtrl.updateIfAllowed(true)
                }
            }
            else -> {
                LogHelper.debug(cloudConfigCtrl.logger, "NetStateChangeReceiver", "当前网络更新类型：${dirConfig.getNetworkUpdateType()}")
            }
        }
    }
}
