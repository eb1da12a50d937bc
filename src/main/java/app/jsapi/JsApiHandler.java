/*
 * Contract for one JS API call: handle gets the fragment, call arguments, callback and caller
 * origin.
 */
package app.jsapi;

import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;

public interface JsApiHandler {
    void handle(IJsApiFragment fragment, JsApiObject call, IJsApiCallback callback, String origin);
}
