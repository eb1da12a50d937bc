// Stand-in for the account verification SDK (sign-in service, not rebuilt): a verification's outcome.
package com.platform.usercenter.sdk.verifysystembasic.data;

public class AcVerifyResultData {
    private int code;
    private String msg;
    private String businessId;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
