/*
 * Answers whether the device is online, on Wi-Fi or on cellular by choosing, on each call, the
 * implementation for API 23 and later or the one for older levels.
 */
package com.platform.usercenter.support.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.platform.usercenter.BaseApp

/**
 * Network state checks: API 23 and later use network capabilities, older levels the network info.
 */
object UcNetworkUtil {

    /**
     * Reads the service from the application context held in BaseApp, so callers need not pass a
     * context.
     */
    fun getConnectivityManager(): ConnectivityManager =
        BaseApp.mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @JvmStatic
    fun isConnectNet(): Boolean =
        if (Build.VERSION.SDK_INT >= 23) UcNetworkUtilApi23.INSTANCE.isConnectNet() else UcNetworkUtilApi21.INSTANCE.isConnectNet()

    @JvmStatic
    fun isWifiEnable(): Boolean =
        if (Build.VERSION.SDK_INT >= 23) UcNetworkUtilApi23.INSTANCE.isWifiEnable() else UcNetworkUtilApi21.INSTANCE.isWifiEnable()

    @JvmStatic
    fun isCellularEnable(): Boolean =
        if (Build.VERSION.SDK_INT >= 23) UcNetworkUtilApi23.INSTANCE.isCellularEnable() else UcNetworkUtilApi21.INSTANCE.isCellularEnable()
}
