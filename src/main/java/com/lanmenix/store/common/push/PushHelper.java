/*
 * Turns one incoming push payload into a system notification. A shared singleton holds the router
 * set through setActivityStartHelper, plus a counter. handleMessage parses the JSON, asks the
 * router for the target intent and falls back to the app's launch intent, makes sure the channel
 * exists, then posts a notification whose tap starts that target. Until a router is set, taps open
 * only the launcher screen.
 */
package com.lanmenix.store.common.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.LogUtil;
import com.lanmenix.rule.store.start.IActivityStartHelper;

/**
 * Shows a push's data (the store's push JSON: "title", "content" and the redirect the store's
 * router reads) as a notification. A tap opens the page the router gives for the push, or the app.
 */
public class PushHelper {
    private static final String TAG = "PushHelper";
    /**
     * Every push is posted on this single channel.
     */
    static final String CHANNEL_ID = "store_push";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PushHelper INSTANCE = new PushHelper();

    /**
     * Null until setActivityStartHelper runs; handleMessage then falls back to the launch intent.
     */
    private IActivityStartHelper mStartHelper;
    /**
     * Grows by one per notification and serves as both the PendingIntent request code and the
     * notification id: the first push uses request code 0 and id 1, the second uses 1 and 2.
     */
    private int mNotificationId;

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The store's router, which turns push data into the page to open.
     */
    public void setActivityStartHelper(IActivityStartHelper startHelper) {
        mStartHelper = startHelper;
    }

    public void handleMessage(String pushData) {
        // Uses the holder's context, so this needs no activity.
        Context context = AppContextHolder.getContext();
        JSONObject push;
        try {
            // Malformed JSON throws here and the push is dropped with a log line; a null or empty
            // payload may parse to null instead, which the lines below tolerate.
            push = JSON.parseObject(pushData);
        } catch (Exception e) {
            LogUtil.info(TAG, "handleMessage: not a push: " + pushData);
            return;
        }
        // The router receives the raw string, not the parsed object, and may answer null for a
        // push it does not route.
        Intent target = mStartHelper == null ? null : mStartHelper.getPushIntent(pushData);
        if (target == null) {
            // The launcher intent can itself be null when the package has no launcher activity;
            // the notification then has no tap action.
            target = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one with an existing id just updates its name,
        // so repeating this on every push still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // push is null for an empty payload, and the title and content below then fall back.
        String title = push == null ? null : push.getString("title");
        // A blank title is replaced by the app's label; the content may be null, giving a
        // title-only notification, and auto-cancel removes the notification when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
                .setContentText(push == null ? null : push.getString("content"))
                .setAutoCancel(true);
        if (target != null) {
            // A PendingIntent fired from a notification starts outside any task, so the target
            // needs its own.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The counter before its increment is the request code, so each notification keeps its
            // own PendingIntent instead of having UPDATE_CURRENT overwrite the previous one's
            // extras; an explicit IMMUTABLE flag is required from API 31.
            builder.setContentIntent(PendingIntent.getActivity(context, mNotificationId, target,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Pre-increment gives ids 1, 2, 3 and so on, so a new push does not replace an earlier one
        // while the process lives; the count restarts from 1 in a new process.
        manager.notify(++mNotificationId, builder.build());
    }
}
