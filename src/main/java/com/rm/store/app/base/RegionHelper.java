/*
 * Reads the store region from the app config on every call and upper-cases it, so each region
 * check compares against a fresh value.
 */
package com.rm.store.app.base;

import com.lanmenix.base.util.AppContextHolder;

import java.util.Locale;

import config.AppConfig;

/**
 * The store's region, from the setting store_region (CN, IN or ID; this build: CN).
 */
public class RegionHelper {
    public static final String KEY_REGION = "store_region";
    private static final RegionHelper INSTANCE = new RegionHelper();

    public static RegionHelper get() {
        return INSTANCE;
    }

    public String getRegion() {
        String region = AppConfig.getValue(AppContextHolder.getContext(), KEY_REGION);
        // An empty setting falls back to CN. Locale.US keeps upper-casing stable under locales
        // such as Turkish, where "id" would not become "ID".
        return region.isEmpty() ? "CN" : region.toUpperCase(Locale.US);
    }

    public boolean isChina() {
        return "CN".equals(getRegion());
    }

    public boolean isIndia() {
        return "IN".equals(getRegion());
    }

    public boolean isIndonesian() {
        return "ID".equals(getRegion());
    }
}
