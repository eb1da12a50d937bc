package com.veldatia.credits;

import com.platform.usercenter.mctools.McBaseApp;

import config.AppConfig;

/** Page addresses preset for this build (settings of the same names); "" when unset. */
final class CreditPresetConfig {
    private CreditPresetConfig() {
    }

    static String getString(String key) {
        return AppConfig.getValue(McBaseApp.getContext(), key);
    }
}
