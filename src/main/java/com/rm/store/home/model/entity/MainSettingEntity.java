package com.rm.store.home.model.entity;

import android.text.TextUtils;

/**
 * The main screen's setting (reply of v2/advertise): top tab colours, the advert and the latest
 * user-agreement change.
 */
public class MainSettingEntity {
    public boolean brightTopBannerBackground;
    public String tabTopTitleColor;
    public String tabTopBackground;
    public String advertiseImageUrl;
    public MainSettingAgreementChangeEntity agreementChange;

    public String getTabTopTitleColor() {
        return TextUtils.isEmpty(tabTopTitleColor) ? "#000000" : tabTopTitleColor;
    }

    public String getTabTopBackground(String defaultColor) {
        return TextUtils.isEmpty(tabTopBackground) ? defaultColor : tabTopBackground;
    }
}
