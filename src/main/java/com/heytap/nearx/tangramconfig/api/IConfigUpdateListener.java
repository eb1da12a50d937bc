package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;

import com.heytap.nearx.tangramconfig.bean.CheckupdateInfo;
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo;

/**
 * Hears how a check for updates goes: its progress (1 to 100) and each config updated or failed.
 * Every method does nothing unless overridden.
 */
public interface IConfigUpdateListener {

    IConfigUpdateListener DEFAULT = new IConfigUpdateListener() {
    };

    default void addConfigUpdateListener(@NonNull IConfigUpdateListener updateListener) {
    }

    default void onConfigUpdateAfter(@NonNull ConfigVersionInfo state) {
    }

    default void onConfigUpdateFailed(@NonNull ConfigVersionInfo state) {
    }

    default void onConfigUpdateProgress(@NonNull CheckupdateInfo checkupdateInfo, @NonNull ConfigVersionInfo configVersionInfo) {
    }
}
