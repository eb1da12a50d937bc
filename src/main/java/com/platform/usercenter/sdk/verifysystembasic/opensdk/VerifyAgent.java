package com.platform.usercenter.sdk.verifysystembasic.opensdk;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.tools.device.OpenIDHelper;

/** What the verification SDK tells its pages about the device. */
public final class VerifyAgent {
    private VerifyAgent() {
    }

    /** The device's id as the account server knows it (its open id), or null before start-up. */
    public static String getDUID() {
        return BaseApp.mContext == null ? null : OpenIDHelper.getOpenIdHeader(BaseApp.mContext).get("X-Client-GUID");
    }
}
