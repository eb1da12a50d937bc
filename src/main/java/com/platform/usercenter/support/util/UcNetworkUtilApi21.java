/*
 * Answers connectivity questions from the active NetworkInfo, using a ConnectivityManager taken
 * from UcNetworkUtil.INSTANCE when the class is first loaded. Each check reads the current active
 * network again, and missing network info makes it return false.
 */
package com.platform.usercenter.support.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

final class UcNetworkUtilApi21 {
    @NonNull
    public static final UcNetworkUtilApi21 INSTANCE = new UcNetworkUtilApi21();
    @NonNull
    private static final ConnectivityManager cm;

    static {
        UcNetworkUtil networkUtil = com.platform.usercenter.support.util.UcNetworkUtil.INSTANCE;
        cm = networkUtil.getConnectivityManager();
    }

    private UcNetworkUtilApi21() {
    }

    private final NetworkInfo getNetInfo() {
        return cm.getActiveNetworkInfo();
    }

    /**
     * Returns null instead of a type when there is no active network, which each caller treats as
     * false.
     */
    private final Integer getNetType() {
        NetworkInfo netInfo = this.getNetInfo();
        return netInfo != null ? netInfo.getType() : null;
    }

    @NonNull
    public final ConnectivityManager getCm() {
        return cm;
    }

    public final boolean isCellularEnable() {
        Integer netType = this.getNetType();
        boolean result;
        if (netType != null) {
            int type = netType;
            // Type 0 is checked here and type 1 in isWifiEnable; any other type gives false from
            // both.
            if (type == 0) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    /**
     * Needs an active network that also reports isAvailable; the info is read twice, and a null on
     * the second read still yields false.
     */
    public final boolean isConnectNet() {
        boolean hasActiveNetwork = cm.getActiveNetworkInfo() != null;
        Boolean available;
        if (hasActiveNetwork) {
            NetworkInfo netInfo = this.getNetInfo();
            if (netInfo != null) {
                available = netInfo.isAvailable();
            } else {
                available = null;
            }

            boolean isAvailable = available != null && available;
            if (isAvailable) {
                available = true;
                return available;
            }
        }

        available = false;
        return available;
    }

    public final boolean isWifiEnable() {
        Integer netType = this.getNetType();
        boolean result;
        if (netType != null) {
            int type = netType;
            if (type == 1) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }
}
