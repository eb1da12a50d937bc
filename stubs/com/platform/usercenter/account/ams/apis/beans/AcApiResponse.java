// Stand-in for the account SDK's client (sign-in service, not served; see AcAccountManager): an answer.
package com.platform.usercenter.account.ams.apis.beans;

public class AcApiResponse {
    private final boolean success;
    private final Object data;

    public AcApiResponse(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
