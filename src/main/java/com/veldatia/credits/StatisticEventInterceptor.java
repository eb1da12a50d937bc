/*
 * Handles statistic events from the web bridge. It logs the event id with the map's text at error
 * level, then forwards the tag, event id and map to TrackApi under a fixed app id. A null map is
 * logged as empty text but passed on as null.
 */
package com.veldatia.credits;

import androidx.annotation.Nullable;

import com.heytap.webpro.jsbridge.interceptor.impl.StatisticInterceptor;
import com.oplus.nearx.track.TrackApi;
import com.platform.usercenter.mctools.log.McLogUtil;

import java.util.Map;

public final class StatisticEventInterceptor extends StatisticInterceptor {
    @Override
    public final void onStatistic(String logTag, String eventId, @Nullable Map<String, String> map, boolean realtime) {
        StringBuilder builder = new StringBuilder().append("UwsStatisticServiceIm:eventID\uff1a");
        builder.append(eventId);
        builder.append(",hashMap");
        String mapText = "";
        if (map != null) {
            mapText = map.toString();
        }
        builder.append(mapText);
        McLogUtil.e("UcCreditSdk", builder.toString());
        // logTag goes first and eventId second, the one logged as event ID.
        TrackApi.obtain(127900L).track(logTag, eventId, map);
    }
}
