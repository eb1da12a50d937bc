package com.heytap.nearx.tangramconfig.api;

import com.heytap.nearx.tangramconfig.TangramConfigCtrl;
import com.heytap.nearx.tangramconfig.bean.MethodParams;

import annotations.NonNull2;
import annotations.Nullable2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns config data into the return type of a config API method.
 */
public interface EntityAdapter<ResultT, ReturnT> {

    /**
     * ReturnT的实际类型
     */
    @NonNull2
    Type entityType();

    /**
     * 将数据适配为返回类型
     */
    @Nullable2
    ReturnT adapt(@Nullable2 String configPath, @NonNull2 MethodParams methodParams, @NonNull2 Object[] args) throws IOException;


    /**
     * Picks an adapter from a method's return type and annotations.
     */
    abstract class Factory {

        /**
         * May return null, so callers must check before use.
         */
        @Nullable2
        public abstract EntityAdapter<?, ?> get(@NonNull2 Type returnType,
                                                @NonNull2 Annotation[] methodAn, @NonNull2 TangramConfigCtrl cloudConfigCtrl);

    }
}
