/*
 * Keeps the last delivery pin code in the private "store_cache" preferences file, so it lasts
 * between screens and app restarts.
 */
package com.rm.store.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmenix.base.util.AppContextHolder;

/**
 * What the store keeps between screens: the delivery pin code last checked.
 */
public class StoreCache {
    private static final String KEY_PIN_CODE = "pin_code";
    private static final StoreCache INSTANCE = new StoreCache();

    public static StoreCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("store_cache", Context.MODE_PRIVATE);
    }

    public String getPinCode() {
        // Gives an empty string until a code has been saved.
        return prefs().getString(KEY_PIN_CODE, "");
    }

    public void setPinCode(String pinCode) {
        // apply() updates the in-memory value at once and writes the file in the background.
        prefs().edit().putString(KEY_PIN_CODE, pinCode).apply();
    }
}
