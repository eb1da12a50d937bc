package com.platform.usercenter.credits.data;

import com.platform.usercenter.mctools.McBaseApp;

import config.AppConfig;

public final class CreditUrlProvider {
    private CreditUrlProvider() {
    }

    /** The points mall: the page "mall" of the server_url server. */
    public static String getCreditsMarketHost() {
        String url = AppConfig.getValue(McBaseApp.getContext(), AppConfig.SERVER_URL);
        return (url.endsWith("/") ? url : url + "/") + "mall";
    }
}
