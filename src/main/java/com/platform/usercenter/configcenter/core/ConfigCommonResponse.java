/*
 * The result of a config load. success carries the data and no message; error carries a message
 * with null data. The constructor is private, so only these two factories create one.
 */
package com.platform.usercenter.configcenter.core;

public class ConfigCommonResponse<T> {
    public final boolean success;
    public final T data;
    public final String message;

    private ConfigCommonResponse(boolean success, T data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    public static <T> ConfigCommonResponse<T> success(T data) {
        return new ConfigCommonResponse<>(true, data, null);
    }

    public static <T> ConfigCommonResponse<T> error(String message) {
        return new ConfigCommonResponse<>(false, null, message);
    }
}
