/*
 * Reads and writes one private SharedPreferences file. It holds the supported and voice-code
 * countries as JSON strings, the favourite country codes as a comma-joined list and the last
 * third-party login type. Writes use apply, so they reach disk asynchronously but are visible at
 * once to reads in the same process. The JSON and login-type getters return null when nothing is
 * stored; the favourites getter returns an empty list.
 */
package com.platform.usercenter.ac.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The account centre's stored values: the supported countries as the server last sent them, the
 * countries the user chose, the countries with voice codes.
 */
public final class UCSPHelper {
    private static final String SP_NAME = "uc_account_cache";
    private static final String KEY_FAVOR_COUNTRIES = "favor_countries";
    private static final String KEY_SUPPORT_COUNTRIES = "support_countries";
    private static final String KEY_SUPPORT_VOICE_COUNTRIES = "support_voice_code_countries";
    private static final String KEY_LAST_THIRD_LOGIN = "last_third_login";
    /**
     * The largest number of favourites kept.
     */
    private static final int MAX_FAVOR = 3;

    private UCSPHelper() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Puts the chosen country first among the favourites, keeping the last three. */
    public static void setFavorCountries(Context context, String language) {
        // Example: stored "CN,US,JP". Choosing "FR" gives FR,CN,US,JP, which is trimmed to
        // FR,CN,US. Choosing "US" instead gives US,CN,JP.
        List<String> favor = getFavorCountries(context);
        // The old entry is removed first, so a country chosen again moves to the front instead of
        // appearing twice.
        favor.remove(language);
        favor.add(0, language);
        while (favor.size() > MAX_FAVOR) {
            favor.remove(favor.size() - 1);
        }
        // Codes must not contain commas, since getFavorCountries splits the stored value on them.
        sp(context).edit().putString(KEY_FAVOR_COUNTRIES, TextUtils.join(",", favor)).apply();
    }

    public static List<String> getFavorCountries(Context context) {
        String value = sp(context).getString(KEY_FAVOR_COUNTRIES, "");
        // The list is copied into an ArrayList because Arrays.asList is fixed-size and
        // setFavorCountries removes and inserts.
        return TextUtils.isEmpty(value) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    public static void putSupportCountries(Context context, String json) {
        sp(context).edit().putString(KEY_SUPPORT_COUNTRIES, json).apply();
    }

    public static String getSupportCountries(Context context) {
        return sp(context).getString(KEY_SUPPORT_COUNTRIES, null);
    }

    public static void putSupportVoiceCodeCountries(Context context, String json) {
        sp(context).edit().putString(KEY_SUPPORT_VOICE_COUNTRIES, json).apply();
    }

    public static String getSupportVoiceCodeCountries(Context context) {
        return sp(context).getString(KEY_SUPPORT_VOICE_COUNTRIES, null);
    }

    /** The third-party account the user last logged in with. */
    public static void setLastThirdLogin(Context context, String type) {
        sp(context).edit().putString(KEY_LAST_THIRD_LOGIN, type).apply();
    }

    public static String getLastThirdLogin(Context context) {
        return sp(context).getString(KEY_LAST_THIRD_LOGIN, null);
    }
}
