package com.platform.usercenter.data.request;

import com.google.gson.annotations.SerializedName;
import com.platform.usercenter.data.SecondRedirectUrlErrorData;
import com.platform.usercenter.data.UserInfo;

/** Answer of the code check: a login, a register token, or the step that comes next. */
public class RegisterVerifyValidateCodeBean {

    public static class Result {
        private UserInfo loginSuccessResp;
        private String registerToken;
        private String nextStep;
        @SerializedName("errorData")
        public SecondRedirectUrlErrorData mSecondRedirectUrlErrorData;

        public UserInfo getLoginSuccessResp() {
            return loginSuccessResp;
        }

        public String getRegisterToken() {
            return registerToken;
        }

        public String getNextStep() {
            return nextStep;
        }
    }
}
