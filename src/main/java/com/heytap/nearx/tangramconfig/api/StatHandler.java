package com.heytap.nearx.tangramconfig.api;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Records a custom statistics event for a Context, with a string event id, event name and
 * key-value data.
 */
public interface StatHandler {

    void recordCustomEvent(@NonNull Context context, @NonNull String eventId, @NonNull String eventName,
                           @NonNull Map<String, String> data);

}
