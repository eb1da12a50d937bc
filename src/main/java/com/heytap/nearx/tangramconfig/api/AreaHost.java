/*
 * Supplies the URL used for config updates and receives the controller it is attached to.
 */
package com.heytap.nearx.tangramconfig.api;

import com.heytap.nearx.tangramconfig.TangramConfigCtrl;

import androidx.annotation.NonNull;

public interface AreaHost {

    @NonNull
    String getConfigUpdateUrl();

    void onAttach(@NonNull TangramConfigCtrl ctrl);

}
