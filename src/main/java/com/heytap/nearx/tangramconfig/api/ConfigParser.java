package com.heytap.nearx.tangramconfig.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.nearx.tangramconfig.anotation.Key;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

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
     * Fills a new cls (it needs a no-argument constructor) from the JSON object's members of the same
     * names; String, JSONObject and JSONArray are returned as parsed.
     */
    @Nullable
    default Object json2Cls(@NonNull String json, @NonNull Class<?> cls) throws Exception {
        if (cls == String.class) {
            return json;
        }
        if (cls == JSONArray.class) {
            return new JSONArray(json);
        }
        JSONObject object = new JSONObject(json);
        if (cls == JSONObject.class) {
            return object;
        }
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object result = constructor.newInstance();
        for (Field field : cls.getDeclaredFields()) {
            String name = field.getName();
            if (Modifier.isStatic(field.getModifiers()) || !object.has(name) || object.isNull(name)) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(result, object.getInt(name));
            } else if (type == long.class || type == Long.class) {
                field.set(result, object.getLong(name));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(result, object.getBoolean(name));
            } else if (type == double.class || type == Double.class) {
                field.set(result, object.getDouble(name));
            } else if (type == float.class || type == Float.class) {
                field.set(result, (float) object.getDouble(name));
            } else if (type == String.class) {
                field.set(result, object.getString(name));
            } else {
                field.set(result, json2Cls(object.get(name).toString(), type));
            }
        }
        return result;
    }
}
