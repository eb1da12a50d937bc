package bridge;

import org.json.JSONObject;

/**
 * The answer to one JS API call of the web container.
 */
public interface JsApiCallback {

    void success();

    void success(JSONObject data);

    void fail(int code, String message);
}
