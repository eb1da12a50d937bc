/*
 * Logs each statistic event as one debug line through the controller's logger, starting with the
 * app's package name. Nothing beyond that log line is produced.
 */
package com.heytap.nearx.tangramconfig.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.heytap.common.Logger;

import java.util.Map;

/**
 * Statistic events go to the controller's log when the app registers no handler of its own.
 */
public class DefaultStatisticHandler implements StatisticHandler {

    private final Context context;

    private final Logger logger;

    public DefaultStatisticHandler(@NonNull Context context, @NonNull Logger logger) {
        this.context = context.getApplicationContext();
        this.logger = logger;
    }

    @Override
    public void recordCustomEvent(@NonNull Context context, int eventId, @NonNull String eventName,
                                  @NonNull String logTag, @NonNull Map<String, String> data) {
        // For example, event 3 named open with tag pay and data {k=v} logs "<package name> event
        // 3/open/pay: {k=v}", with the map printed by its toString.
        logger.debug("Statistic", this.context.getPackageName() + " event " + eventId + "/" + eventName + "/" + logTag + ": " + data);
    }
}
