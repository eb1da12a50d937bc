package com.platform.usercenter.mctools.os;

import android.content.Context;

import com.platform.usercenter.mctools.McBaseApp;

/** What the SDK runs in; isOrange is set by the host's member-brand answer. */
public final class McRuntimeEnvironment {
    public static boolean isOrange;

    private McRuntimeEnvironment() {
    }

    public static void init(Context context) {
        if (McBaseApp.getContext() == null) {
            McBaseApp.init(context);
        }
    }
}
