package com.platform.usercenter.diff.open;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: AC差量技术埋点
 *
 */
public class AcDiffOpenTechnologyTrace {
    /**
     * Holds only static builders.
     */
    private AcDiffOpenTechnologyTrace() {
    }

    /**
     * 预刷新AccountManager登录态
     *
     * @param accountManager 账号体系
     * @param type accountType
     * @param primaryToken primary token
     * @return Map
     */
    @NonNull
    public static Map<String, String> prepareRefreshAccount(@NonNull String accountManager,
                                                            @NonNull String type,
                                                            @NonNull String primaryToken) {
        Map<String, String> traceData = new HashMap<>(7);
        traceData.put("event_id", "10607100001");
        traceData.put("business", "RefreshTokenControl");
        traceData.put("method_id", "prepare_refresh_account");
        traceData.put("AccountManager", accountManager);
        traceData.put("log_tag", "106");
        traceData.put("type", type);
        traceData.put("primaryToken", primaryToken.isEmpty() ? "" : "****");
        // The map is read-only, so callers that need extra fields must copy it. Each argument is
        // stored under its fixed key; the primary token is masked and only its presence is kept.
        return Collections.unmodifiableMap(traceData);
    }
}
