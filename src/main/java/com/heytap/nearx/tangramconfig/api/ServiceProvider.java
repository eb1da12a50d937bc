package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Registry of services keyed by their Class: register, test presence, and fetch, which may return
 * null.
 */
public interface ServiceProvider {

    <T> boolean containService(@NonNull Class<T> aClass);

    @Nullable
    <T> T getService(@NonNull Class<T> aClass);

    <T> void registerService(@NonNull Class<T> aClass, T t);

}
