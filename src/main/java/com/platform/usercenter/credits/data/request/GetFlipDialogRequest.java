/*
 * Body for credits/sign/flip-dialog, asking for the promotion dialog of the page named by
 * pageCode.
 */
package com.platform.usercenter.credits.data.request;

import com.platform.usercenter.credits.data.base.CreditBaseRequest;

public class GetFlipDialogRequest extends CreditBaseRequest {
    public String pageCode;

    public GetFlipDialogRequest(String pageCode) {
        this.pageCode = pageCode;
    }
}
