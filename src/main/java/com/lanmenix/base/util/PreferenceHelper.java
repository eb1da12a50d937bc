/*
 * Stores longs in a private SharedPreferences file named store_preference.
 */
package com.lanmenix.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value store (SharedPreferences "store_preference").
 */
public final class PreferenceHelper {
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The file is opened on every call rather than cached, so AppContextHolder.init must run
     * before the first put or get.
     */
    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("store_preference", Context.MODE_PRIVATE);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background, and a read right after it already sees the new
        // value.
        prefs().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }
}
