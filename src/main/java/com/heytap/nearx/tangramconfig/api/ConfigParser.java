package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.heytap.nearx.tangramconfig.anotation.Key;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;

/**
 * Gives the config code and type of a config class, and turns JSON configs into objects.
 */
public interface ConfigParser {

    /**
     * Reads the code from the class's @Key; the type is left to the config's data (0).
     */
    ConfigParser DEFAULT = new ConfigParser() {
        @NonNull
        @Override
        public Pair<String, Integer> configInfo(@NonNull Class<?> service) {
            Key key = service.getAnnotation(Key.class);
            return new Pair<>(key == null ? "" : key.configId(), 0);
        }
    };

    @NonNull
    Pair<String, Integer> configInfo(@NonNull Class<?> service);

    /**
     * Reads the JSON into cls with Gson; String, JSONObject and JSONArray are returned as parsed.
     */
    @Nullable
    default Object json2Cls(@NonNull String json, @NonNull Class<?> cls) throws Exception {
        if (cls == String.class) {
            return json;
        }
        if (cls == JSONArray.class) {
            return new JSONArray(json);
        }
        if (cls == JSONObject.class) {
            return new JSONObject(json);
        }
        return new Gson().fromJson(json, cls);
    }
}
