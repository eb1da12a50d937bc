/*
 * Gives the same three connectivity checks as the API 21 variant, but through the active Network's
 * NetworkCapabilities, so every public check needs API 23. The ConnectivityManager comes from
 * UcNetworkUtil.INSTANCE at class load. Each check returns false when there is no active network
 * or no capabilities for it.
 */
package com.platform.usercenter.support.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.RequiresApi;

import androidx.annotation.NonNull;

final class UcNetworkUtilApi23 {
    @NonNull
    public static final UcNetworkUtilApi23 INSTANCE = new UcNetworkUtilApi23();
    @NonNull
    private static final ConnectivityManager cm;

    static {
        UcNetworkUtil networkUtil = com.platform.usercenter.support.util.UcNetworkUtil.INSTANCE;
        cm = networkUtil.getConnectivityManager();
    }

    private UcNetworkUtilApi23() {
    }

    @RequiresApi(23)
    private final NetworkCapabilities getNetworkCapabilities() {
        Network network = cm.getActiveNetwork();
        return network == null ? (NetworkCapabilities) null : cm.getNetworkCapabilities(network);
    }

    @NonNull
    public final ConnectivityManager getCm() {
        return cm;
    }

    @RequiresApi(23)
    public final boolean isCellularEnable() {
        NetworkCapabilities networkCapabilities = this.getNetworkCapabilities();
        // Transport 0 is checked here and transport 1 in isWifiEnable.
        return networkCapabilities == null ? false : networkCapabilities.hasTransport(0);
    }

    @RequiresApi(23)
    public final boolean isConnectNet() {
        NetworkCapabilities networkCapabilities = this.getNetworkCapabilities();
        // Counts as connected only when both capability 12 and capability 16 are reported; either
        // one alone gives false.
        return networkCapabilities == null ? false : networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(16);
    }

    @RequiresApi(23)
    public final boolean isWifiEnable() {
        NetworkCapabilities networkCapabilities = this.getNetworkCapabilities();
        return networkCapabilities == null ? false : networkCapabilities.hasTransport(1);
    }
}
