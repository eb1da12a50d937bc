package com.heytap.nearx.tangramconfig.api;

import com.heytap.nearx.tangramconfig.TangramConfigCtrl;

import annotations.NonNull2;

/**
 * Gives the config update url for a region.
 */
public interface AreaHost {

    @NonNull2
    String getConfigUpdateUrl();

    /**
     * Receives the controller this host is attached to.
     */
    void onAttach(@NonNull2 TangramConfigCtrl ctrl);

}
