/*
 * Gets an async outcome: onResult with the value, or onFailure with the error.
 */
package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;

public interface Callback<Out> {

    void onResult(Out result);

    void onFailure(@NonNull Throwable t);

}
