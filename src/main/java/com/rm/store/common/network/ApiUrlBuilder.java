package com.rm.store.common.network;

import com.lanmenix.base.util.AppContextHolder;

import config.AppConfig;

/**
 * Full URLs of the store server: the server_url setting joined with a path.
 */
public class ApiUrlBuilder {
    private static final ApiUrlBuilder INSTANCE = new ApiUrlBuilder();

    public static ApiUrlBuilder getInstance() {
        return INSTANCE;
    }

    public String buildUrl(String path) {
        String base = AppConfig.getValue(AppContextHolder.getContext(), AppConfig.SERVER_URL);
        return base.endsWith("/") ? base + path : base + "/" + path;
    }
}
