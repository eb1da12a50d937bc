/*
 * Holds the network labels "UNKNOWN" and "WIFI" as private constants. They are read only through
 * static getters, so callers compare against these exact strings.
 */
package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;

public final class IConfigStateListenerKt {
    @NonNull
    private static final String NETWORK_UNKNOWN = "UNKNOWN";

    @NonNull
    private static final String NETWORK_WIFI = "WIFI";

    @NonNull
    public static final String getNETWORK_UNKNOWN() {
        return NETWORK_UNKNOWN;
    }

    @NonNull
    public static final String getNETWORK_WIFI() {
        return NETWORK_WIFI;
    }

}
