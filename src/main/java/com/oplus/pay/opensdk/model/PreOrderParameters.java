package com.oplus.pay.opensdk.model;

import com.client.platform.opensdk.pay.ResultCallback;

/**
 * A pay started from a pre-order: the paying app, its country, the pre-pay token and the JSON
 * strings of the extra info (handed to the pay app) and of the input parameters (flags such as
 * "isEU" and "preOrderAction").
 */
public class PreOrderParameters {
    public String mPackageName;
    public String mCountryCode;
    public String userRegisterCountry;
    public String prePayToken;
    public String expandInfo;
    public String inputParameters;
    /** Receives the pay app's result. */
    public transient ResultCallback resultCallback;
}
