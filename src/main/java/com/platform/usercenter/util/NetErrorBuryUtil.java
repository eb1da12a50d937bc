/*
 * Turns server failures into trace events uploaded through AutoTrace. One overload takes a
 * protocol error given as JSON, the other a failed network call.
 */
package com.platform.usercenter.util;

import com.platform.usercenter.account.TechnologyTrace;
import com.platform.usercenter.trace.rumtime.AutoTrace;

/**
 * Reports server errors as trace events.
 */
public final class NetErrorBuryUtil {
    private NetErrorBuryUtil() {
    }

    public static void buryNetError(String errorJson) {
        AutoTrace.Companion.get().upload(TechnologyTrace.protocolFail(errorJson, "NetErrorBuryUtil"));
    }

    public static void buryNetError(int code, String url, String content) {
        // The code and the content are joined by one space, e.g. 500 and "busy" give "500 busy".
        AutoTrace.Companion.get().upload(TechnologyTrace.netFail(url, code + " " + content));
    }
}
