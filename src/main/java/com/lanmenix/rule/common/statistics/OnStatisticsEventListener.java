/*
 * Callback that receives one statistics event: its id, a log tag and string parameters.
 */
package com.lanmenix.rule.common.statistics;

import java.util.Map;

public interface OnStatisticsEventListener {
    void onEvent(String eventId, String logTag, Map<String, String> params);
}
