package com.platform.usercenter.ac.utils;

import com.google.gson.Gson;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
