/*
 * Checks the release host and URL values that the community environment constants give in CN mode.
 */
package com.lanmenix.env;

import static org.junit.Assert.assertEquals;

import com.lanmenix.rule.community.ICommunityBaseEnvConstants;

import org.junit.Test;

public class CommunityBaseEnvConstantsTest {
    @Test
    public void givesTheReleaseUrls() {
        ICommunityBaseEnvConstants env = new CommunityBaseEnvConstants();
        // CN mode is set before any getter is read, and every expected value below is for that
        // mode.
        env.setIsCn(true);
        assertEquals("https://www.community.example/", env.getCommunityHost());
        assertEquals("https://r11.images.example/", env.getImageHost());
        assertEquals("https://lottery-api-c.community.example/", env.getLotteryApiHostFormat());
        assertEquals("https://buy.brand.example/", env.getStoreBuyHost());
        assertEquals("https://www.brand.example/cn/app-download", env.getAppH5UpdateUrl());
        assertEquals("https://d.alipay.com", env.getZfbDownloadUrl());
    }
}
