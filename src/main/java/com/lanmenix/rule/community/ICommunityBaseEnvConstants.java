/*
 * Contract for the community environment: a setIsCn switch, plus getters for host names, host
 * format strings, and fixed page and download URLs.
 */
package com.lanmenix.rule.community;

public interface ICommunityBaseEnvConstants {
    void setIsCn(boolean isCn);

    String getCommunityHost();

    String getImageHost();

    String getLotteryHostFormat();

    String getLotteryApiHostFormat();

    String getAccountDeleteUrl();

    String getVIPExclusiveServiceHotlineUrl();

    String getStoreRealmeHost();

    String getStoreBuyHost();

    String getStoreEventHost();

    String getAppH5UpdateUrl();

    String getWxDownloadUrl();

    String getZfbDownloadUrl();
}
