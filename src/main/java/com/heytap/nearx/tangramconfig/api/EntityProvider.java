package com.heytap.nearx.tangramconfig.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.heytap.nearx.tangramconfig.bean.ConfigTrace;
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams;
import com.heytap.nearx.tangramconfig.impl.EntityDBProvider;
import com.heytap.nearx.tangramconfig.impl.EntityFileProvider;
import com.heytap.nearx.tangramconfig.impl.EntityPluginFileProvider;

import java.util.List;

/**
 * Reads the entities of one config from where its current version lies.
 */
public interface EntityProvider<T> {

    /**
     * Type 1 is a database, 2 a file, 3 a folder of plugins; an unset type reads a database.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    Factory<Object> DEFALUT = (context, trace) -> {
        switch (trace.getConfigType()) {
            case 2:
                return (EntityProvider) new EntityFileProvider(trace);
            case 3:
                return (EntityProvider) new EntityPluginFileProvider(trace);
            default:
                return (EntityProvider) new EntityDBProvider(context, trace);
        }
    };

    @NonNull
    List<T> queryEntities(@NonNull EntityQueryParams queryParams);

    boolean hasInit();

    /**
     * The config now lies at path in the given version.
     */
    void onConfigChanged(@NonNull String configId, int configVersion, @NonNull String path);

    interface Factory<T> {
        @NonNull
        EntityProvider<T> newEntityProvider(@NonNull Context context, @NonNull ConfigTrace configTrace);
    }
}
