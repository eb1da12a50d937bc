package com.heytap.webpro.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a JS API: on an executor class, or on a fragment method taking (JsApiObject, IJsApiCallback).
 * The page calls it as "product.method", or as "method" when product is empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JsApi {

    String method();

    String product() default "";

    boolean uiThread() default true;
}
