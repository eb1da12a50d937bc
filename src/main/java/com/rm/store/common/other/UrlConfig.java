/*
 * Builds the store's web page addresses: each getter passes a fixed path under "h5/" to
 * ApiUrlBuilder. The community app's package name is read from the app config through the
 * application context. get() and getInstance() return the same single instance.
 */
package com.rm.store.common.other;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.common.network.ApiUrlBuilder;

import config.AppConfig;

/**
 * Addresses of the store's web pages, under the server_url setting; the community app's package
 * is the community_package setting.
 */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig get() {
        return INSTANCE;
    }

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    private String h5(String path) {
        // Every page path goes through here, so changing the "h5/" prefix moves all of them at
        // once.
        return ApiUrlBuilder.getInstance().buildUrl("h5/" + path);
    }

    public String getPackageName() {
        // Reads the setting on every call; nothing is cached here.
        return AppConfig.getValue(AppContextHolder.getContext(), "community_package");
    }

    public String getCrowdfundingUrl() {
        return h5("crowdfunding");
    }

    public String getLotteryUrl() {
        return h5("lottery");
    }

    public String getBenefitPackageUrl() {
        return h5("benefit-package");
    }

    public String getRankingUrl() {
        return h5("ranking");
    }

    public String getToyBrickUrl(String pageId) {
        // The pageId is appended as given, without URL encoding, and a null id becomes the text
        // "null".
        return h5("toybrick?pageId=" + pageId);
    }

    public String getInternalPurchaseUrl() {
        return h5("internal-purchase");
    }

    public String getCnProtectionUrl() {
        return h5("protection");
    }

    public String getMyH5Url() {
        return h5("mine");
    }

    public String getExchangeHowWorkUrl() {
        return h5("exchange/how-it-works");
    }

    /**
     * A format: the activity's code goes in.
     */
    public String getExchangeActUrl() {
        return h5("exchange/act?actCode=%s");
    }

    public String getProtectionHelpUrl() {
        return h5("protection/help");
    }

    public String getProtectionProtocolUrl() {
        return h5("protection/protocol");
    }

    public String getTradeInsUrl() {
        return h5("trade-ins");
    }
}
