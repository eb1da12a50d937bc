/*
 * Turns config data into a config API method's return value. entityType gives the actual type
 * behind ReturnT. adapt builds the value from a config path, which may be null, plus the method
 * parameters and call arguments.
 */
package com.heytap.nearx.tangramconfig.api;

import com.heytap.nearx.tangramconfig.TangramConfigCtrl;
import com.heytap.nearx.tangramconfig.bean.MethodParams;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface EntityAdapter<ResultT, ReturnT> {

    /**
     * ReturnT的实际类型
     */
    @NonNull
    Type entityType();

    /**
     * 将数据适配为返回类型
     */
    @Nullable
    ReturnT adapt(@Nullable String configPath, @NonNull MethodParams methodParams, @NonNull Object[] args) throws IOException;


    /**
     * Chooses an adapter from a method's return type and annotations, and may return null.
     */
    interface Factory {

        @Nullable
        public abstract EntityAdapter<?, ?> get(@NonNull Type returnType,
                                                @NonNull Annotation[] methodAn, @NonNull TangramConfigCtrl cloudConfigCtrl);

    }
}
