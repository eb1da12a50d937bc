// Stand-in for the vendor's statistics SDK (an analytics service, not served): events are kept
// in memory while the consent check passed and the switch is on, and "uploaded" on startUpload.
package com.heytap.statistics;

import android.content.Context;

import com.heytap.statistics.config.SDKConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NearMeStatistics {
    private static boolean sCtaPass;
    private static boolean sSwitchOn;
    private static String sSsoId;
    private static final List<String> PENDING = new ArrayList<>();
    /** Events handed to the upload, as "appCode/logTag/eventId {fields}". */
    public static final List<String> UPLOADED = new ArrayList<>();

    private NearMeStatistics() {
    }

    public static void initStatistics(Context context, SDKConfig config) {
        sCtaPass = config.ctaCheckPass;
        sSwitchOn = config.switchOn;
    }

    public static void setCtaCheckPass(Context context, boolean pass) {
        sCtaPass = pass;
    }

    public static void setSwitchOn(Context context, boolean on) {
        sSwitchOn = on;
    }

    public static void setSsoID(Context context, String ssoId) {
        sSsoId = ssoId;
    }

    public static void removeSsoID(Context context) {
        sSsoId = null;
    }

    public static void onCommon(Context context, String appCode, String logTag, String eventId, Map<String, String> map) {
        if (sCtaPass && sSwitchOn) {
            PENDING.add(appCode + "/" + logTag + "/" + eventId + " " + map + (sSsoId == null ? "" : " ssoid=" + sSsoId));
        }
    }

    public static void startUpload(Context context) {
        if (sCtaPass && sSwitchOn) {
            UPLOADED.addAll(PENDING);
            PENDING.clear();
        }
    }
}
