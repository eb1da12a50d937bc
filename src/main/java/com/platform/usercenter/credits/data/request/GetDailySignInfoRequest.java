/*
 * Body for credits/sign/daily-info: it adds the selected day and the user name to the common base
 * fields.
 */
package com.platform.usercenter.credits.data.request;

import com.platform.usercenter.credits.data.base.CreditBaseRequest;

public class GetDailySignInfoRequest extends CreditBaseRequest {
    public long daySelected;
    public String userName;

    public GetDailySignInfoRequest(long daySelected, String userName) {
        this.daySelected = daySelected;
        this.userName = userName;
    }
}
