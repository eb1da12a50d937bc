// Stand-in for the NearX track SDK's generated statistics class of the account centre's module (an
// analytics service, not served): h takes the module's network adapter; i_2.h starts an event whose
// fields b adds and g commits to the SDK.
package com.heytap.nearx.track.api.gen._user_center_statistic;

import com.heytap.nearx.track.NearxTrackHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class a_2 {
    private a_2() {
    }

    /** Nothing here sends over a network, so the adapter is not kept. */
    public static void h(Object networkAdapter) {
    }

    /** One event of the module. */
    public static final class i_2 {
        private final String mLogTag;
        private final String mEventId;
        private final Map<String, String> mFields = new LinkedHashMap<>();

        private i_2(String logTag, String eventId) {
            mLogTag = logTag;
            mEventId = eventId;
        }

        public static i_2 h(String logTag, String eventId) {
            return new i_2(logTag, eventId);
        }

        public i_2 b(String key, String value) {
            mFields.put(key, value);
            return this;
        }

        public void g() {
            NearxTrackHelper.commit(mLogTag, mEventId, mFields);
        }
    }
}
