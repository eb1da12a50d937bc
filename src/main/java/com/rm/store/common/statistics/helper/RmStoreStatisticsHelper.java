package com.rm.store.common.statistics.helper;

import com.lanmenix.rule.common.statistics.OnStatisticsEventListener;

import java.util.HashMap;

/**
 * Hands the store's statistics events to the listener the host program registers; without one
 * they are dropped.
 */
public class RmStoreStatisticsHelper {
    private static final RmStoreStatisticsHelper INSTANCE = new RmStoreStatisticsHelper();
    private OnStatisticsEventListener mListener;

    public static RmStoreStatisticsHelper getInstance() {
        return INSTANCE;
    }

    public void setStatisticsEventListener(OnStatisticsEventListener listener) {
        mListener = listener;
    }

    public void onEvent(String eventId, String pageId, HashMap<String, String> params) {
        if (mListener != null) {
            mListener.onEvent(eventId, pageId, params == null ? new HashMap<>() : params);
        }
    }
}
