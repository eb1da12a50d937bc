package bridge;

/**
 * Handles a JS API call; returns false when it leaves the call to others.
 */
public interface JsApiRouter {

    boolean intercept(JsApiContext jsApi, JsApiParams params, JsApiCallback callback) throws Throwable;
}
