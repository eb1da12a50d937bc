/*
 * Builds privacy click and view events with LoginFullTrace.event, then overwrites its default
 * "login_full" log_tag with the caller's logTag. These events are therefore filed under the
 * caller's tag.
 */
package com.platform.usercenter.account;

import java.util.Map;

public final class CustomTrace {
    private CustomTrace() {
    }

    public static Map<String, String> registerPrivacyClick(String key, String pageType, String logTag, String scene) {
        Map<String, String> map = LoginFullTrace.event(key, "click", "page_type", pageType, "scene", scene);
        map.put("log_tag", logTag);
        return map;
    }

    public static Map<String, String> registerPrivacyView(String eventId, String pageType, String logTag, String scene) {
        Map<String, String> map = LoginFullTrace.event(eventId, "view", "page_type", pageType, "scene", scene);
        map.put("log_tag", logTag);
        return map;
    }
}
