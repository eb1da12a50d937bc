package com.veldatia.credits;

import androidx.annotation.Nullable;

import com.heytap.webpro.jsbridge.interceptor.impl.StatisticInterceptor;
import com.oplus.nearx.track.TrackApi;
import com.platform.usercenter.mctools.log.McLogUtil;

import java.util.Map;

public final class StatisticEventInterceptor extends StatisticInterceptor {
    @Override
    public final void onStatistic(String str, String str2, @Nullable Map<String, String> map, boolean z) {
        StringBuilder builder = new StringBuilder().append("UwsStatisticServiceIm:eventID\uff1a");
        builder.append(str2);
        builder.append(",hashMap");
        String str3 = "";
        // A null map only shortens the log line; it is still passed to tracking as null.
        if (map != null) {
            str3 = map.toString();
        }
        builder.append(str3);
        McLogUtil.e("UcCreditSdk", builder.toString());
        // str goes first and str2 second, the one logged as event ID.
        TrackApi.obtain(127900L).track(str, str2, map);
    }
}
