package com.platform.usercenter.sdk.verifysystembasic.utils;

import com.platform.usercenter.account.third.ThirdType;

/** The third-party accounts a page may ask about: their type names, apps and authorizations. */
public final class AuthorizeConstants {
    public static final String AUTH_TYPE_KK = "QQ";
    public static final String AUTH_TYPE_WX = "WX";
    public static final String AUTH_TYPE_FB = "FB";
    public static final String AUTH_TYPE_GG = "GG";
    public static final String PKG_KK = "com.tencent.mobileqq";
    public static final String PKG_WX = "com.tencent.mm";
    public static final String PKG_FB = "com.facebook.katana";
    public static final String PKG_GG = "com.google.android.gms";
    public static final String AUTHORIZE_PENGUIN = "PENGUIN_AUTHORIZE";
    public static final String AUTHORIZE_WX = "WX_AUTHORIZE";
    public static final String AUTHORIZE_FB = "FB_AUTHORIZE";
    public static final String AUTHORIZE_GG = "GG_AUTHORIZE";

    private AuthorizeConstants() {
    }

    /** The app a third-party account signs in through. */
    public static String packageOf(ThirdType type) {
        switch (type) {
            case KOU_KOU:
                return PKG_KK;
            case WEI_XIN:
                return PKG_WX;
            case FB:
                return PKG_FB;
            default:
                return PKG_GG;
        }
    }
}
