/*
 * The shared instance rereads "uc_debug" on every call; only the text "true", in any letter case,
 * turns debugging on, and any other value leaves it off.
 */
package com.platform.usercenter.tools.env;

import com.platform.usercenter.BaseApp;

import config.AppConfig;

/**
 * Environment switches; DEBUG() is the setting "uc_debug".
 */
public final class EnvConstantManager {
    private static final EnvConstantManager INSTANCE = new EnvConstantManager();

    public static EnvConstantManager getInstance() {
        return INSTANCE;
    }

    public boolean DEBUG() {
        return Boolean.parseBoolean(AppConfig.getValue(BaseApp.mContext, "uc_debug"));
    }
}
