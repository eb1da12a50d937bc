package com.platform.usercenter.tools.os;

import com.platform.usercenter.mctools.os.McOsVersionUtil;

public final class UCRuntimeEnvironment {
    /** ROM version code read once at start. */
    public static int mRomVersionCode = McOsVersionUtil.getOSVersionCode();

    private UCRuntimeEnvironment() {
    }
}
