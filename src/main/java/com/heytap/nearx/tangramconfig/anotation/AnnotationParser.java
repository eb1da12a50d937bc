package com.heytap.nearx.tangramconfig.anotation;

import com.heytap.nearx.tangramconfig.TangramConfigCtrl;
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Turns parameter annotations on config API methods into ParameterHandlers.
 * parseParamAnnotationHandler gets the annotation with the parameter's position, type and full
 * annotation list, and must return a non-null handler.
 */
public interface AnnotationParser {

    /**
     * 这个annotation是否在已支持之列
     */
    boolean isSupport(@NonNull Annotation annotation);

    /**
     * 解析参数注解,返回参数解析器
     *
     * @param ctr        controller
     * @param method     调用api方法
     * @param index      参数位置
     * @param type       参数类型
     * @param paramAllAn 参数所有的注解列表
     * @param annotation 参数注解
     * @param <T>        参数类型
     */
    @NonNull
    <T> ParameterHandler<T> parseParamAnnotationHandler(@NonNull TangramConfigCtrl ctr, @NonNull Method method, int index, @NonNull Type type,
                                                        @NonNull Annotation[] paramAllAn, @NonNull Annotation annotation);

}
