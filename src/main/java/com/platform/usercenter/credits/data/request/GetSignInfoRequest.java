/*
 * Body for credits/sign/info; it carries only the common base fields.
 */
package com.platform.usercenter.credits.data.request;

import com.platform.usercenter.credits.data.base.CreditBaseRequest;

public class GetSignInfoRequest extends CreditBaseRequest {
}
