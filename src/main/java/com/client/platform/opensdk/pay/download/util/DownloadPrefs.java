/*
 * Keeps the download's progress, state, downloaded length and total length in one private
 * SharedPreferences file. Each public accessor ties one key to the shared get, set and clear
 * helpers, so callers never handle key names. Every write goes through commit, so a value is on
 * disk by the time its setter returns, and a key that has been cleared reads back the same as one
 * that was never set.
 */
package com.client.platform.opensdk.pay.download.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state of the APK download, kept across runs so that a broken download resumes. Every value
 * is a number held as a string; an unset one reads "0".
 */
public class DownloadPrefs {
    /**
     * File name of the preferences; values saved under another name are not read here.
     */
    private static final String NAME = "pay_sdk_download";
    private static final String PROGRESS = "progress";
    private static final String STATE = "state";
    private static final String DOWNLOADED_LENGTH = "downloaded_length";
    private static final String TOTAL_LENGTH = "total_length";

    /**
     * Called on every access; Android keeps one instance per file name, so repeated calls share
     * the same in-memory copy.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "0");
    }

    private static void set(Context context, String key, String value) {
        // commit writes to disk before returning, so the calling thread waits for each write.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void clear(Context context, String key) {
        // Removing the key, rather than storing a value, makes the next get fall back to its
        // default.
        prefs(context).edit().remove(key).commit();
    }

    public static String getProgress(Context context) {
        return get(context, PROGRESS);
    }

    public static void setProgress(Context context, String value) {
        set(context, PROGRESS, value);
    }

    public static void clearProgress(Context context) {
        clear(context, PROGRESS);
    }

    public static String getState(Context context) {
        return get(context, STATE);
    }

    public static void setState(Context context, String value) {
        set(context, STATE, value);
    }

    public static String getDownloadedLength(Context context) {
        return get(context, DOWNLOADED_LENGTH);
    }

    public static void setDownloadedLength(Context context, String value) {
        set(context, DOWNLOADED_LENGTH, value);
    }

    /**
     * Cleared together with the total length, a resumed download finds no stored lengths and
     * starts over from its defaults.
     */
    public static void clearDownloadedLength(Context context) {
        clear(context, DOWNLOADED_LENGTH);
    }

    public static String getTotalLength(Context context) {
        return get(context, TOTAL_LENGTH);
    }

    public static void setTotalLength(Context context, String value) {
        set(context, TOTAL_LENGTH, value);
    }

    public static void clearTotalLength(Context context) {
        clear(context, TOTAL_LENGTH);
    }
}
