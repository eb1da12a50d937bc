package com.platform.usercenter.membersdk.visit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A screen the visit chain records (unless ignore), under its page id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VisitPage {
    String desc() default "";

    String pid() default "";

    boolean ignore() default false;

    String pageType() default "native";
}
