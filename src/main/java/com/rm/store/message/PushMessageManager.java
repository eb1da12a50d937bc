/*
 * Posts one report per call to the message-open endpoint, as a JSON body with pushId and
 * sourceType. The single shared instance comes from get(), and reportPushClick and onPushOpened
 * both just forward to reportClick.
 */
package com.rm.store.message;

import android.text.TextUtils;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.common.network.ApiUrlBuilder;

import java.util.HashMap;

import app.constants.ApiConstants;

/**
 * Reports that a screen was opened from a push message (its push_id and push_source_type extras).
 * Screens opened otherwise carry no push id and report nothing.
 */
public class PushMessageManager {
    private static final PushMessageManager INSTANCE = new PushMessageManager();

    public static PushMessageManager get() {
        return INSTANCE;
    }

    public void reportClick(String pushId, String sourceType) {
        // A null or empty pushId returns before any request is built.
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pushId", pushId);
        // A null sourceType is sent as an empty string, so both keys are always in the body.
        params.put("sourceType", sourceType == null ? "" : sourceType);
        // Both the reply and any error are dropped; the caller gets no result and nothing is
        // retried.
        NetworkClient.getInstance().postJson(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.MSG_OPEN_EVENT_PUSH_URL), JsonUtils.toJson(params))
                .subscribe(value -> {
                }, throwable -> {
                });
    }

    public void reportPushClick(String pushId, String sourceType) {
        reportClick(pushId, sourceType);
    }

    public void onPushOpened(String pushId, String sourceType) {
        reportClick(pushId, sourceType);
    }
}
