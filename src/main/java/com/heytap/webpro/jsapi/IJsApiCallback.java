package com.heytap.webpro.jsapi;

import bridge.JsApiCallback;

/**
 * The answer to one JS API call; the web container's routers take it as their {@link JsApiCallback}.
 */
public interface IJsApiCallback extends JsApiCallback {
}
