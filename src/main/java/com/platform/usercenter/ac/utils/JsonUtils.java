package com.platform.usercenter.ac.utils;

/** The account centre's JSON text: the verify SDK's JsonUtils. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils.INSTANCE.toJson(object);
    }
}
