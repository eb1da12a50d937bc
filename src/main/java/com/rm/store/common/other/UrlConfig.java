package com.rm.store.common.other;

import com.rm.store.common.network.ApiUrlBuilder;

/**
 * The store's web (H5) pages, under the server_url setting.
 */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public static UrlConfig get() {
        return INSTANCE;
    }

    private String page(String path) {
        return ApiUrlBuilder.getInstance().buildUrl("h5/" + path);
    }

    public String getExchangeHowWorkUrl() {
        return page("exchange/how-it-works");
    }

    /**
     * A format taking the exchange activity code.
     */
    public String getExchangeActUrl() {
        return page("exchange/activity?actCode=%s");
    }

    public String getProtectionHelpUrl() {
        return page("protection/help");
    }

    public String getProtectionProtocolUrl() {
        return page("protection/protocol");
    }

    public String getTradeInsUrl() {
        return page("trade-ins");
    }
}
