package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Turns the entity field names of query conditions into the columns they are stored in.
 */
public interface QueryConverter {

    @NonNull
    Map<String, String> convertQuery(@NonNull Map<String, String> queryMap);
}
