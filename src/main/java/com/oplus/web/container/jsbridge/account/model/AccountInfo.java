package com.oplus.web.container.jsbridge.account.model;

/**
 * The signed-in account as the account JS APIs hand it to a page.
 */
public class AccountInfo {
    public String secondaryToken;
    public String ssoid;
    public String classifyByAge;
    public String accountName;
    public String country;
    public String avatarUrl;
    public String boundPhone;
    public String boundEmail;
    public String deviceId;
    public boolean isLogin;
}
