package com.platform.usercenter.data;

/** The finished login or registration and the step it came from. */
public class LoginRegisterBean {
    public final String source;
    public final UserInfo loginResp;

    public LoginRegisterBean(String source, UserInfo loginResp) {
        this.source = source;
        this.loginResp = loginResp;
    }
}
