package com.heytap.nearx.tangramconfig.api;

import android.content.Context;

import annotations.NonNull2;

import java.util.Map;

/**
 * Stat sink where the event id is a String.
 */
public interface StatHandler {

    void recordCustomEvent(@NonNull2 Context context, @NonNull2 String eventId, @NonNull2 String eventName,
                           @NonNull2 Map<String, String> data);

}
