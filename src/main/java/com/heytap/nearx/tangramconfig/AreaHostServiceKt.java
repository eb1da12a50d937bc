/*
 * Holds the string keys "areaHost" and "countryCode" and the region codes "CN" and "OC" used by
 * the config code.
 */
package com.heytap.nearx.tangramconfig;

import androidx.annotation.NonNull;

public final class AreaHostServiceKt {

    @NonNull
    public static final String AREA_HOST = "areaHost";

    @NonNull
    public static final String GN = "CN";

    @NonNull
    public static final String OC = "OC";

    @NonNull
    public static final String COUNTRY_CODE = "countryCode";

}
