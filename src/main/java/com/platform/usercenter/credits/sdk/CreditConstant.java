package com.platform.usercenter.credits.sdk;

import com.platform.usercenter.mctools.McBaseApp;

import config.AppConfig;

public final class CreditConstant {
    public static final String CREDIT_TAB_PAGE_TYPE_KEY = "credit_tab_page_type";
    public static final String PAGE_TYPE_DEFAULT = "page_type_default";
    public static final String PAGE_TYPE_VIP_TAB = "page_type_vip_tab";

    private CreditConstant() {
    }

    /** The server environment, setting {@code credits_env}: 0 release (default), 1 to 3 test ones. */
    public static int getCreditEnv() {
        try {
            int env = Integer.parseInt(AppConfig.getValue(McBaseApp.getContext(), "credits_env"));
            return env >= 0 && env <= 3 ? env : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The permission a sender of the account broadcasts the SDK listens to must hold. */
    public static String getComponentSafe() {
        return "com.veldatia.permission.COMPONENT_SAFE";
    }
}
