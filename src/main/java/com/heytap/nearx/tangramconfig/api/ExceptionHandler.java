/*
 * Reports an unexpected exception together with a message; neither may be null.
 */
package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;

public interface ExceptionHandler {

    void onUnexpectedException(@NonNull String message, @NonNull Throwable throwable);

}
