package com.veldatia.credits;

import android.content.Context;

import com.heytap.webpro.common.exception.HandleException;
import com.heytap.webpro.jsbridge.interceptor.impl.HeaderInterceptor;
import com.platform.usercenter.mcnetwork.header.UCHeaderHelperV1;
import com.platform.usercenter.mcnetwork.header.UCHeaderHelperV2;
import com.platform.usercenter.mcnetwork.safe.access.OpenidAccess;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.log.McLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreditHeaderInterceptor extends HeaderInterceptor {
    /**
     * Shared by all instances and calls. Entries are only added or overwritten, never removed, so
     * the object accumulates headers.
     */
    public static final JSONObject headerCache = new JSONObject();

    public final JSONObject buildHeaders() throws JSONException {
        CreditBizHeader2 creditBizHeader2 = new CreditBizHeader2();
        Map buildV1Header = UCHeaderHelperV1.buildHeader(McBaseApp.getContext(), creditBizHeader2);
        HashMap<String, String> buildHeader = UCHeaderHelperV2.buildHeader(McBaseApp.getContext(), creditBizHeader2);
        if (buildV1Header != null) {
            // V2 values win on duplicate keys. When V1 is null, the V2 headers are dropped too.
            buildV1Header.putAll(buildHeader);
        }
        JSONObject jSONObject = headerCache;
        // Open ids are only added while the cache holds none of them yet
        if (buildV1Header != null && !jSONObject.has("X-Client-GUID") && !jSONObject.has("X-Client-AUID")
                && !jSONObject.has("X-Client-OUID")) {
            buildV1Header.putAll(OpenidAccess.getOpenIdHeader(McBaseApp.getContext()));
        }
        if (buildV1Header != null && buildV1Header.size() > 0) {
            for (String str : (Set<String>) buildV1Header.keySet()) {
                headerCache.put(str, buildV1Header.get(str));
            }
        }
        // Returns the shared cache itself, not a copy, so later calls change what earlier callers
        // hold.
        return headerCache;
    }

    @Override
    public final JSONObject getH5HeaderInfo(Context context, String str) throws HandleException {
        try {
            return buildHeaders();
        } catch (JSONException e) {
            McLogUtil.e("UwsHeaderInterceptorImpl", e);
            // JSON errors from filling the cache reach the bridge as HandleException with the same
            // message.
            throw new HandleException(e.getMessage());
        }
    }
}
