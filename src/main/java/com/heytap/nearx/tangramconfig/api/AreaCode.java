package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;

import com.heytap.nearx.tangramconfig.DynamicAreaHost;

/**
 * The area whose config server a release build asks.
 */
public enum AreaCode {

    CN;

    /**
     * Every area's server is the one the app's server_url setting names.
     */
    @NonNull
    public AreaHost areaHost() {
        return new DynamicAreaHost();
    }
}
