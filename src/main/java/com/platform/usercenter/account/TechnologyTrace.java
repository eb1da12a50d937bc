/*
 * Builds technical events. Each map holds the common log_tag "106", a numbered event id, a method
 * id, one detail under a key set by the method, and the caller's tag. Each public method fixes the
 * id, the method and the key, so only the detail and the tag vary between calls.
 */
package com.platform.usercenter.account;

import java.util.HashMap;
import java.util.Map;

/**
 * Technical trace events of the account centre.
 */
public final class TechnologyTrace {
    private TechnologyTrace() {
    }

    /**
     * Unlike LoginFullTrace.event, null values are stored as they are, because HashMap accepts
     * null values and nothing here replaces them.
     */
    static Map<String, String> event(String eventId, String methodId, String key, String value, String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("log_tag", "106");
        map.put("event_id", eventId);
        map.put("method_id", methodId);
        map.put(key, value);
        map.put("tag", tag);
        return map;
    }

    public static Map<String, String> netFail(String path, String tag) {
        return event("10610000001", "net_fail", "path", path, tag);
    }

    public static Map<String, String> requestDetails(String details, String tag) {
        return event("10610000002", "request_details", "details", details, tag);
    }

    public static Map<String, String> protocolFail(String path, String tag) {
        return event("10610000003", "protocol_fail", "path", path, tag);
    }

    public static Map<String, String> oneKeyRegisterExp(String msg, String tag) {
        return event("10610000004", "one_key_register_exp", "msg", msg, tag);
    }

    public static Map<String, String> dialogConfigExp(String msg, String tag) {
        return event("10610000005", "dialog_config_exp", "msg", msg, tag);
    }
}
