/*
 * Body for credits/sign/rule: the calling package and the rule type choose which HTML rules come
 * back.
 */
package com.platform.usercenter.credits.data.request;

import com.platform.usercenter.credits.data.base.CreditBaseRequest;

public class GetSignRuleRequest extends CreditBaseRequest {
    public String fromPkg;
    public String ruleType;

    public GetSignRuleRequest(String fromPkg, String ruleType) {
        this.fromPkg = fromPkg;
        this.ruleType = ruleType;
    }
}
