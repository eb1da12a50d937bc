/*
 * Body for credits/config: key names the entry whose value comes back as JSON text.
 */
package com.platform.usercenter.credits.data.request;

import com.platform.usercenter.credits.data.base.CreditBaseRequest;

public class GetServerConfigRequest extends CreditBaseRequest {
    public String key;

    public GetServerConfigRequest(String key) {
        this.key = key;
    }
}
