package com.oplus.pay.opensdk.utils;

/**
 * Names shared with the pay app. Its package is a setting ({@link #PAY_APP_PACKAGE_KEY}); the two
 * package names under which older and newer pay apps are published stay blank here.
 */
public final class PayConstants {
    /** The broadcast the pay app sends with the pay result: extras "code" (int) and "msg". */
    public static final String PAY_RECEIVER_ACTION = "com.oplus.pay.opensdk.PAY_RESULT";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_PARTNER_ORDER = "partnerOrder";
    /** Setting: the package of the pay app on this device. */
    public static final String PAY_APP_PACKAGE_KEY = "pay_app_package";
    public static final String NEARME_PACKAGE_NAME = "";
    public static final String OPLUS_PACKAGE_NAME = "";

    private PayConstants() {
    }
}
