package com.client.platform.opensdk.pay;

/**
 * The legacy pay request: the paying app, the partner's order, the country, the extra info handed
 * to the pay app and where the pay result goes.
 */
public class PayRequest {
    public String mPackageName;
    public String mPartnerOrder;
    public String mCountryCode;
    public String prePayToken;
    public String expandInfo;
    public transient ResultCallback resultCallback;
}
