package com.veldatia.credits;

import com.platform.usercenter.mctools.McBaseApp;

import config.AppConfig;

public final class CreditUrlConfig {
    private CreditUrlConfig() {
    }

    /** Where the points pages' preload config comes from: "credits/preload/config" of server_url. */
    public static String getBaseUrl() {
        String url = AppConfig.getValue(McBaseApp.getContext(), AppConfig.SERVER_URL);
        return (url.endsWith("/") ? url : url + "/") + "credits/preload/config";
    }
}
