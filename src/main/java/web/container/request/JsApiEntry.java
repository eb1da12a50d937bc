/*
 * Pairs a JS API handler with a flag saying whether it is enabled; both are set only in the
 * constructor.
 */
package web.container.request;

import app.jsapi.JsApiHandler;

public class JsApiEntry {
    private final JsApiHandler jsApiHandler;

    private final boolean enabled;

    public JsApiEntry(JsApiHandler jsApiHandler, boolean enabled) {
        this.jsApiHandler = jsApiHandler;
        this.enabled = enabled;
    }

    public JsApiHandler getJsApiHandler() {
        return jsApiHandler;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
