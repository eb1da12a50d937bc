/*
 * Converts between JSON text and objects through fastjson's JSON class. Every parse method and its
 * aliases go through fromJson or fromJsonList. These turn null or empty text into null and also
 * return null on any runtime exception from the parser, so a caller cannot tell bad text from no
 * text.
 */
package com.lanmenix.base.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON of the app's entities (fastjson: public fields and bean properties). A text that does not
 * parse gives null.
 */
public final class JsonUtils {
    /**
     * fastjson's parse errors are unchecked exceptions, so the RuntimeException catch covers them,
     * and callers must null-check the result.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return fromJson(json, type);
    }

    /**
     * Same rules as fromJson; an exception while mapping any single element turns the whole list
     * into null.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> type) {
        return fromJsonList(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        return fromJsonList(json, type);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }
}
