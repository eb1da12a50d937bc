package com.heytap.nearx.tangramconfig.api;

import annotations.NonNull2;

/**
 * Network type labels, readable only through the getters below.
 */
public final class IConfigStateListenerKt {
    @NonNull2
    private static final String NETWORK_UNKNOWN = "UNKNOWN";

    @NonNull2
    private static final String NETWORK_WIFI = "WIFI";

    @NonNull2
    public static final String getNETWORK_UNKNOWN() {
        return NETWORK_UNKNOWN;
    }

    @NonNull2
    public static final String getNETWORK_WIFI() {
        return NETWORK_WIFI;
    }

}
