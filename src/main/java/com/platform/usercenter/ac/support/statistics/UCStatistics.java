/*
 * Packs statistics arguments into a string map under fixed keys and hands it to AutoTrace's
 * upload. onStatFail is the failure shortcut: scene and extra empty, result "fail", no additional
 * map.
 */
package com.platform.usercenter.ac.support.statistics;

import com.platform.usercenter.trace.rumtime.AutoTrace;

import java.util.HashMap;
import java.util.Map;

/** Page and button statistics of the older account screens, sent through the trace upload. */
public final class UCStatistics {
    private UCStatistics() {
    }

    public static void onStatistics(String page, String button, String action, String scene, String result,
                                    String code, String message, String extra, Map<String, String> more) {
        Map<String, String> map = new HashMap<>();
        // Null arguments are stored as null values, because HashMap accepts them.
        map.put("log_tag", page);
        map.put("event_id", button);
        map.put("action", action);
        map.put("scene", scene);
        map.put("result", result);
        map.put("code", code);
        map.put("msg", message);
        map.put("extra", extra);
        // more is added last, so its keys overwrite the fixed ones; for example, a "result" entry
        // in more replaces the result argument.
        if (more != null) {
            map.putAll(more);
        }
        AutoTrace.Companion.get().upload(map);
    }

    public static void onStatFail(String page, String button, String action, String code, String message) {
        onStatistics(page, button, action, "", "fail", code, message, "", null);
    }
}
