package com.platform.usercenter.mcbasic.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a native method the old bridge may call by name. It takes
 * (WebView, JSONObject params, JsCallback, Handler).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBridgeInterface {
}
