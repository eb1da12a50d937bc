/*
 * Cannot be instantiated; netFail passes its path and tag to TechnologyTrace.netFail and returns
 * that map unchanged.
 */
package com.platform.usercenter.data;

import com.platform.usercenter.account.TechnologyTrace;

import java.util.Map;

public final class CoreTechnologyTrace {
    private CoreTechnologyTrace() {
    }

    public static Map<String, String> netFail(String path, String tag) {
        return TechnologyTrace.netFail(path, tag);
    }
}
