package com.heytap.nearx.tangramconfig.api;

import annotations.NonNull2;

/**
 * Receives exceptions that were caught but not expected.
 */
public interface ExceptionHandler {

    void onUnexpectedException(@NonNull2 String message, @NonNull2 Throwable throwable);

}
