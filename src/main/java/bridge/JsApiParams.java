package bridge;

import org.json.JSONObject;

/**
 * The arguments a page passed to a JS API.
 */
public class JsApiParams {

    private final JSONObject params;

    public JsApiParams(JSONObject params) {
        this.params = params;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return params.has(key) && !params.isNull(key) ? params.optString(key) : defaultValue;
    }
}
