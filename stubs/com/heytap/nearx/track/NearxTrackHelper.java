// Stand-in for the NearX track SDK's entry point (an analytics service, not served): init takes the
// config, h switches requests (the user's consent) on or off, and the generated event classes
// commit through it; an event is kept only while requests are on, on the configured executor.
package com.heytap.nearx.track;

import android.content.Context;

import com.heytap.common.LogLevel;
import com.oplus.nearx.track.internal.common.TrackEnv;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class NearxTrackHelper {
    /** Committed events, as "logTag/eventId {fields}" with " ssoid=" when the app knows one. */
    public static final List<String> COMMITTED = new CopyOnWriteArrayList<>();
    private static volatile a_2 sConfig;
    private static volatile boolean sEnabled;

    private NearxTrackHelper() {
    }

    /** What the app tells the SDK about its user. */
    public interface ApkInfo {
        String getSsoId();
    }

    /** The SDK's settings. */
    public static final class a_2 {
        final Executor executor;
        final ApkInfo apkInfo;

        a_2(Builder builder, ApkInfo apkInfo) {
            executor = builder.executor;
            this.apkInfo = apkInfo;
        }

        public static Builder a_3() {
            return new Builder();
        }

        public static final class Builder {
            private Executor executor = Runnable::run;

            /** The environment and log level mean nothing to this stand-in. */
            public Builder k(TrackEnv env) {
                return this;
            }

            public Builder o(LogLevel logLevel) {
                return this;
            }

            public Builder q(Executor executor) {
                this.executor = executor;
                return this;
            }

            public a_2 a(ApkInfo apkInfo) {
                return new a_2(this, apkInfo);
            }
        }
    }

    public static void d(Context context, a_2 config) {
        sConfig = config;
    }

    public static void h(boolean enable) {
        sEnabled = enable;
    }

    /** Takes one event of a generated event class. */
    public static void commit(String logTag, String eventId, Map<String, String> fields) {
        a_2 config = sConfig;
        if (config == null || !sEnabled) {
            return;
        }
        String ssoId = config.apkInfo == null ? null : config.apkInfo.getSsoId();
        config.executor.execute(() -> COMMITTED.add(logTag + "/" + eventId + " " + fields
                + (ssoId == null ? "" : " ssoid=" + ssoId)));
    }
}
