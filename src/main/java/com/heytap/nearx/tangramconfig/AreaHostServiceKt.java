package com.heytap.nearx.tangramconfig;

import annotations.NonNull2;

/**
 * Condition keys and region values. GN holds "CN".
 */
public final class AreaHostServiceKt {

    @NonNull2
    public static final String AREA_HOST = "areaHost";

    @NonNull2
    public static final String GN = "CN";

    @NonNull2
    public static final String OC = "OC";

    @NonNull2
    public static final String COUNTRY_CODE = "countryCode";

}
