package com.platform.usercenter.credits.data.request;

import com.platform.usercenter.credits.data.base.CreditBaseRequest;

public class UserSignRequest extends CreditBaseRequest {
    /** The solved captcha, when the server asked for one. */
    public String captchaResult;

    public UserSignRequest(String captchaResult) {
        this.captchaResult = captchaResult;
    }
}
