/*
 * Supplies the header JSON that the web bridge asks for through getH5HeaderInfo. buildHeaders
 * merges the maps from the V1 and V2 header helpers, adds open-id headers while none are cached,
 * and copies every entry into one static JSONObject that it returns. A JSONException from that
 * build is logged and rethrown as HandleException.
 */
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
     * Shared by all instances and never cleared: each build overwrites matching keys and keeps any
     * key that a later build no longer produces.
     */
    public static final JSONObject headerCache = new JSONObject();

    public final JSONObject buildHeaders() throws JSONException {
        CreditBizHeader2 bizHeader = new CreditBizHeader2();
        Map v1Header = UCHeaderHelperV1.buildHeader(McBaseApp.getContext(), bizHeader);
        HashMap<String, String> v2Header = UCHeaderHelperV2.buildHeader(McBaseApp.getContext(), bizHeader);
        // V2 entries are merged last, so they win on duplicate keys; when the V1 map is null
        // nothing is merged and the cache is returned unchanged.
        if (v1Header != null) {
            v1Header.putAll(v2Header);
        }
        // Open ids are only added while the cache holds none of them yet
        if (v1Header != null && !headerCache.has("X-Client-GUID") && !headerCache.has("X-Client-AUID")
                && !headerCache.has("X-Client-OUID")) {
            v1Header.putAll(OpenidAccess.getOpenIdHeader(McBaseApp.getContext()));
        }
        if (v1Header != null && v1Header.size() > 0) {
            for (String key : (Set<String>) v1Header.keySet()) {
                headerCache.put(key, v1Header.get(key));
            }
        }
        // The static object itself is returned, so callers see the changes made by later builds.
        return headerCache;
    }

    @Override
    public final JSONObject getH5HeaderInfo(Context context, String str) throws HandleException {
        try {
            return buildHeaders();
        } catch (JSONException e) {
            McLogUtil.e("UwsHeaderInterceptorImpl", e);
            throw new HandleException(e.getMessage());
        }
    }
}
