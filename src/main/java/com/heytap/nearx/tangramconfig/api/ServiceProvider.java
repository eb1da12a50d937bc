package com.heytap.nearx.tangramconfig.api;

import annotations.NonNull2;
import annotations.Nullable2;

/**
 * Registry of services keyed by class.
 */
public interface ServiceProvider {

    <T> boolean containService(@NonNull2 Class<T> aClass);

    /**
     * Returns null when no service is registered for the class.
     */
    @Nullable2
    <T> T getService(@NonNull2 Class<T> aClass);

    <T> void registerService(@NonNull2 Class<T> aClass, T t);

}
