package com.platform.usercenter.components.provider;

/** The signed-in account as the account centre's screens see it. */
public interface IAccountProvider {
    boolean isLogin();

    String getUserName();
}
