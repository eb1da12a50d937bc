package com.platform.usercenter.account.third;

/** The third-party accounts one can log in with. */
public enum ThirdType {
    KOU_KOU, WEI_XIN, FB, GG
}
