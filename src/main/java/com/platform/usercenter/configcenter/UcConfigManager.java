package com.platform.usercenter.configcenter;

import com.platform.usercenter.configcenter.core.IConfig;

import java.util.Map;

/**
 * Values of the account centre's cloud configuration. The key-value config (TechMapConfigIm) is
 * handed in at start-up; a key it lacks, or a value that does not parse, gives the default.
 */
public final class UcConfigManager {
    private static final UcConfigManager INSTANCE = new UcConfigManager();
    private IConfig<Map<String, String>> mKeyValueConfig;

    public static UcConfigManager getInstance() {
        return INSTANCE;
    }

    public void setKeyValueConfig(IConfig<Map<String, String>> config) {
        mKeyValueConfig = config;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T defaultValue, Class<T> type) {
        Map<String, String> map = mKeyValueConfig == null ? null : mKeyValueConfig.getConfig();
        String value = map == null ? null : map.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            if (type == String.class) {
                return (T) value;
            } else if (type == Integer.class) {
                return (T) Integer.valueOf(value);
            } else if (type == Boolean.class) {
                return (T) Boolean.valueOf(value);
            } else if (type == Long.class) {
                return (T) Long.valueOf(value);
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return defaultValue;
    }
}
