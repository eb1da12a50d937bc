package com.heytap.nearx.tangramconfig.api;

import android.content.Context;

import annotations.NonNull2;

import java.util.Map;

/**
 * Stat sink with an int event id and a log tag.
 */
public interface StatisticHandler {

    void recordCustomEvent(@NonNull2 Context context, int eventId, @NonNull2 String eventName, @NonNull2 String LogTag,
                           @NonNull2 Map<String, String> data);

}
