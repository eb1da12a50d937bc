package com.platform.usercenter.data;

/** Answer of register-and-login: the login and whether the set-password page comes next. */
public class FreePwdResponse {
    public SetPwdPageConfig setPwdPageConfig;
    public UserInfo loginResp;

    public static class SetPwdPageConfig {
        public boolean showSetPwdPage;
        public boolean showSkipBtn;
    }
}
