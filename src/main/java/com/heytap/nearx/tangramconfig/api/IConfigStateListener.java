/*
 * Declares callbacks that follow each config from the list of ids built, through hardcoded and
 * cached loads, version checks and loading steps, to an update or a failure. It also reports
 * network changes. Each method has an empty body, so an implementer overrides only the events it
 * needs.
 */
package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.nearx.tangramconfig.bean.ConfigData;

import java.util.List;

/**
 * Follows every config of a controller through build, local load, version check, download and
 * update. Every method does nothing unless overridden.
 */
public interface IConfigStateListener {

    default void onConfigBuild(@NonNull List<String> configIdList) {
    }

    default void onHardCodeLoaded(@NonNull List<ConfigData> configList) {
    }

    default void onCacheConfigLoaded(@NonNull List<ConfigData> configList) {
    }

    default void onConfigVersionChecking(@NonNull String configId) {
    }

    default void onConfigNewVersion(int configType, @NonNull String configId, int configVersion) {
    }

    default void onConfigLoading(int configType, @NonNull String configId, int step) {
    }

    /**
     * The two overloads report the same kind of event with different details; overriding one does
     * not route calls through the other.
     */
    default void onConfigUpdated(@NonNull ConfigData configData, @NonNull String path) {
    }

    default void onConfigUpdated(int configType, @NonNull String configId, int configVersion, @NonNull String path) {
    }

    default void onConfigLoadFailed(int configType, @NonNull String configId, int step, @Nullable Throwable e) {
    }

    default void onNetStateChanged(@NonNull String networkType) {
    }

    /**
     * Empty by default, so a listener handed to a plain implementation is dropped.
     */
    default void addConfigStateListener(@NonNull IConfigStateListener stateListener) {
    }
}
