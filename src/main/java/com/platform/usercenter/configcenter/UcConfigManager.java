package com.platform.usercenter.configcenter;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.configcenter.cloudconfig.CloudConfigCtrlWrapper;
import com.platform.usercenter.configcenter.core.IConfig;
import com.platform.usercenter.configcenter.im.map.TechMapConfigIm;

import java.util.Map;

/**
 * Values of the account centre's cloud configuration. The key-value config (TechMapConfigIm) is
 * made and fetched when a value is first asked for, unless one was handed in; a key it lacks, or
 * a value that does not parse, gives the default.
 */
public final class UcConfigManager {
    private static final UcConfigManager INSTANCE = new UcConfigManager();
    private IConfig<Map<String, String>> mKeyValueConfig;

    public static UcConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setKeyValueConfig(IConfig<Map<String, String>> config) {
        mKeyValueConfig = config;
    }

    private synchronized IConfig<Map<String, String>> keyValueConfig() {
        if (mKeyValueConfig == null && BaseApp.mContext != null) {
            TechMapConfigIm config = new TechMapConfigIm(new CloudConfigCtrlWrapper(BaseApp.mContext));
            config.updateConfig();
            mKeyValueConfig = config;
        }
        return mKeyValueConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T defaultValue, Class<T> type) {
        IConfig<Map<String, String>> config = keyValueConfig();
        Map<String, String> map = config == null ? null : config.getConfig();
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
