package com.heytap.nearx.tangramconfig.api;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Records a custom statistics event the way StatHandler does, but takes an integer event id and an
 * extra log tag.
 */
public interface StatisticHandler {

    void recordCustomEvent(@NonNull Context context, int eventId, @NonNull String eventName, @NonNull String LogTag,
                           @NonNull Map<String, String> data);

}
