package com.platform.usercenter.sdk.verifysystembasic.opensdk;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.mctools.device.McOpenIDHelper;

/** What the verification SDK tells its pages about the device. */
public final class VerifyAgent {
    private VerifyAgent() {
    }

    /** The device's unique id (the open ids' DUID), or null before start-up. */
    public static String getDUID() {
        return BaseApp.mContext == null ? null : McOpenIDHelper.getDUID();
    }
}
