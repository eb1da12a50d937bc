package com.heytap.webview.extension.activity;

import androidx.fragment.app.FragmentActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The activity a web fragment class is shown in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Style {

    Class<? extends FragmentActivity> activity();
}
