/*
 * Supplies fixed base addresses and page links for the community, image, lottery, account,
 * service-hotline, store, app-update and payment-app download destinations through the
 * ICommunityBaseEnvConstants contract. Each getter returns its own final field directly, so a
 * caller gets the same string on every call. setIsCn only records a region flag on the instance.
 */
package com.lanmenix.env;

import com.lanmenix.rule.community.ICommunityBaseEnvConstants;

public class CommunityBaseEnvConstants implements ICommunityBaseEnvConstants {
    /**
     * The HOST and FORMAT values end with a slash, so a relative path can be appended directly.
     * The URL values are complete addresses rather than bases.
     */
    private final String COMMUNITY_HOST = "https://www.community.example/";
    private final String IMAGE_HOST = "https://r11.images.example/";
    private final String LOTTERY_HOST_FORMAT = "https://lottery-c.community.example/";
    private final String LOTTERY_API_HOST_FORMAT = "https://lottery-api-c.community.example/";
    private final String ACCOUNT_DELETE_URL = "https://id.brand.example/profile.html";
    private final String VIP_EXCLUSIVE_SERVICE_HOTLINE_URL = "https://callcenter-survey.service.example/EliteGeneralHttpTask/api/vipCust";
    private final String STORE_REALME_HOST = "https://www.brand.example/";
    private final String STORE_BUY_HOST = "https://buy.brand.example/";
    private final String STORE_EVENT_HOST = "https://event.brand.example/";
    private final String APP_H5_UPDATE_URL = "https://www.brand.example/cn/app-download";
    private final String WX_DOWNLOAD_URL = "https://weixin.qq.com/";
    private final String ZFB_DOWNLOAD_URL = "https://d.alipay.com";

    /**
     * Region flag written by setIsCn; it is false until that method is called.
     */
    private boolean mIsCn;

    @Override
    public void setIsCn(boolean isCn) {
        mIsCn = isCn;
    }

    @Override
    public String getCommunityHost() {
        return COMMUNITY_HOST;
    }

    @Override
    public String getImageHost() {
        return IMAGE_HOST;
    }

    @Override
    public String getLotteryHostFormat() {
        return LOTTERY_HOST_FORMAT;
    }

    @Override
    public String getLotteryApiHostFormat() {
        return LOTTERY_API_HOST_FORMAT;
    }

    @Override
    public String getAccountDeleteUrl() {
        return ACCOUNT_DELETE_URL;
    }

    @Override
    public String getVIPExclusiveServiceHotlineUrl() {
        return VIP_EXCLUSIVE_SERVICE_HOTLINE_URL;
    }

    @Override
    public String getStoreRealmeHost() {
        return STORE_REALME_HOST;
    }

    @Override
    public String getStoreBuyHost() {
        return STORE_BUY_HOST;
    }

    @Override
    public String getStoreEventHost() {
        return STORE_EVENT_HOST;
    }

    @Override
    public String getAppH5UpdateUrl() {
        return APP_H5_UPDATE_URL;
    }

    @Override
    public String getWxDownloadUrl() {
        return WX_DOWNLOAD_URL;
    }

    @Override
    public String getZfbDownloadUrl() {
        return ZFB_DOWNLOAD_URL;
    }
}
