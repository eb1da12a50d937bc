/*
 * Base of every credits request body. The field initializers capture region, app code and time
 * when the request is constructed. generateSign serializes the whole object with Gson, flattens it
 * into a key-sorted map and stores the resulting CreditParamsProvider signature in sign.
 */
package com.platform.usercenter.credits.data.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.preload.CreditParamsProvider;

import java.util.Map;
import java.util.TreeMap;

/** The fields every credits request carries, and its signature. */
public abstract class CreditBaseRequest {
    /**
     * Read at construction, so a region set later does not reach a request that already exists.
     */
    public String country = ServiceManager.getInstance().getBuzRegion();
    public String appCode = ServiceManager.getInstance().getServingAppCode();
    public long timestamp = System.currentTimeMillis();
    public String token;
    public String sign;

    /** Signs the other fields the way the SDK signs its parameters (sorted, MD5). */
    public void generateSign() {
        // Cleared first so an old signature is not signed too; Gson leaves out null fields by
        // default.
        sign = null;
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        Map<String, String> params = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            // Nested objects and arrays enter as their JSON text. TreeMap orders all keys
            // alphabetically, subclass fields included.
            params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        sign = new CreditParamsProvider(null).getSign(params);
    }
}
