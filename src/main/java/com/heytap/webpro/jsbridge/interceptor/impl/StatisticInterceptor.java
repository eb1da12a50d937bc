/*
 * Claims every call named statistic, checks for an event id, flattens the data object into string
 * pairs and hands the event to the subclass before answering success.
 */
package com.heytap.webpro.jsbridge.interceptor.impl;

import com.heytap.webpro.jsapi.IJsApiCallback;
import com.heytap.webpro.jsapi.IJsApiFragment;
import com.heytap.webpro.jsapi.JsApiObject;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.heytap.webpro.jsbridge.interceptor.IJsApiInterceptor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Answers {@code statistic} (of any product): {"logTag":…, "eventId":…, "data":{…},
 * "realtime":bool} is handed to {@link #onStatistic}.
 */
public abstract class StatisticInterceptor implements IJsApiInterceptor {

    public abstract void onStatistic(String logTag, String eventId, Map<String, String> map, boolean realtime);

    @Override
    public boolean isIntercept(String product, String method) {
        return "statistic".equals(method);
    }

    @Override
    public boolean intercept(IJsApiFragment fragment, String productId, String method, JsApiObject params, IJsApiCallback callback) {
        String eventId = params.getString("eventId");
        // When eventId comes back null the call is answered as an illegal argument (code 2) and
        // still counts as handled.
        if (eventId == null) {
            JsApiResponse.invokeIllegal(callback);
            return true;
        }
        Map<String, String> map = new HashMap<>();
        JSONObject data = params.asObject().optJSONObject("data");
        if (data != null) {
            // Each value becomes its optString text, so numbers and nested objects arrive as
            // strings, e.g. {"n":3} gives "n" to "3".
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, data.optString(key));
            }
        }
        // logTag defaults to empty and realtime to false; the subclass runs before success is
        // sent.
        onStatistic(params.getString("logTag", ""), eventId, map, params.getBoolean("realtime", false));
        JsApiResponse.invokeSuccess(callback);
        return true;
    }
}
