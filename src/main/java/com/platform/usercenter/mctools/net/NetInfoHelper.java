/*
 * Forwards the connectivity check, unchanged, to the tools-package NetInfoHelper of the same name.
 */
package com.platform.usercenter.mctools.net;

import android.content.Context;

public final class NetInfoHelper {
    private NetInfoHelper() {
    }

    public static boolean isConnectNet(Context context) {
        return com.platform.usercenter.tools.net.NetInfoHelper.isConnectNet(context);
    }
}
