package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.nearx.tangramconfig.TangramConfigCtrl;
import com.heytap.nearx.tangramconfig.bean.CoreEntity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns one config row into the entity a config API returns.
 */
public interface EntityConverter<In, Out> {

    @Nullable
    Out convert(@NonNull In value);

    /**
     * Picks a row converter from a method's return type and annotations.
     */
    interface Factory {
        @Nullable
        <T> EntityConverter<CoreEntity, T> entityConverter(@NonNull Type type, @NonNull Annotation[] annotations,
                                                           @NonNull TangramConfigCtrl ctrl);
    }

    /**
     * Picks a converter between two types; null when it can't convert them.
     */
    interface ConverterFactory {
        @Nullable
        <In, Out> EntityConverter<In, Out> createConverter(@NonNull TangramConfigCtrl ctrl, @NonNull Type inType,
                                                           @NonNull Type outType);
    }
}
