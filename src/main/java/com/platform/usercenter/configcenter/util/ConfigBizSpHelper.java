/*
 * Keeps the key-value tech config as a single Gson JSON string in the private "uc_config_center"
 * preferences. Each set writes the whole map, and each get reads it all back as a map.
 */
package com.platform.usercenter.configcenter.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The stored copy of the cloud configs.
 */
public final class ConfigBizSpHelper {
    private static final ConfigBizSpHelper INSTANCE = new ConfigBizSpHelper();
    private static final String SP_NAME = "uc_config_center";
    private static final String KEY_TECH_CONFIG = "key_tech_config";

    public static ConfigBizSpHelper getInstance() {
        return INSTANCE;
    }

    public void setTechConfig(Context context, Map<String, String> config) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a read right after sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_TECH_CONFIG, new Gson().toJson(config)).apply();
    }

    public Map<String, String> getTechConfig(Context context) {
        String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_TECH_CONFIG, null);
        // Returns null when nothing has been stored yet. The TypeToken keeps the String-to-String
        // map type, which Gson would otherwise lose to erasure.
        return json == null ? null : new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }
}
