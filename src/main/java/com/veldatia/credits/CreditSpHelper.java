/*
 * Keeps the credit module's small persisted records through the shared preferences helper:
 * flip-dialog show times per id pair and region, daily sign info per region and date, per-day
 * credit status sets and a stored map of config URLs. Day-scoped keys end with a yyyyMMdd date
 * from formatDateKey or from the time helper. recordCreditStatus and saveDailySignInfo sweep older
 * keys of their prefix before writing a new day's entry, and clearExpiredFlipDialogs removes flip
 * records past their end time. JSON values are read through parseJsonOrEmpty, which never returns
 * null.
 */
package com.veldatia.credits;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.credits.data.response.GetDailySignInfoData;
import com.platform.usercenter.credits.sdk.CreditConstant;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.storage.McSPreferenceCommonHelper;
import com.platform.usercenter.mctools.time.McTimeInfoHelper;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreditSpHelper {
    // Records a flip dialog show if it is still allowed within the given number of days
    public static boolean tryRecordFlipDialog(String str, String str2, int i, int i2, long j, long j2, long j3, String str3) {
        // One record per pair of ids and the device's current region, so a region change starts an
        // empty record.
        String sb = "key_flip_dialog_prefix_" + str + "_" + str2 + "_" + McDeviceInfoUtil.getCurRegion();
        String string = McSPreferenceCommonHelper.getString(McBaseApp.getContext(), sb, "");
        try {
            JSONObject parseJsonOrEmpty = parseJsonOrEmpty(string);
            // Start and end times are refreshed on every call but are persisted only when the show
            // is accepted.
            parseJsonOrEmpty.put("startTime", j2);
            parseJsonOrEmpty.put("endTime", j3);
            JSONArray optJSONArray = parseJsonOrEmpty.optJSONArray("times");
            if (optJSONArray == null) {
                optJSONArray = new JSONArray();
            }
            if (!"FIRST_FLIP".equalsIgnoreCase(str3)) {
                // The window starts i days before now, in milliseconds; with i = 7 and i2 = 3,
                // three stored times inside the last 7 days reject the show, while two allow it.
                long currentTimeMillis = System.currentTimeMillis() - i * 86400 * 1000L;
                int i3 = 0;
                for (int i4 = 0; i4 < optJSONArray.length(); i4++) {
                    if (optJSONArray.optLong(i4) >= currentTimeMillis) {
                        i3++;
                    }
                }
                if (i3 >= i2) {
                    return false;
                }
            } else if (optJSONArray.length() != 0) {
                return false;
            }
            // The passed time j is stored rather than the current clock, and older times stay in
            // the array.
            optJSONArray.put(j);
            parseJsonOrEmpty.put("times", optJSONArray);
            McSPreferenceCommonHelper.setString(McBaseApp.getContext(), sb, parseJsonOrEmpty.toString());
            return true;
        } catch (JSONException e) {
            McLogUtil.e("CreditSpHelper", e);
            return false;
        }
    }

    /**
     * Never returns null: empty text, invalid JSON or any parse error yields a new empty object.
     */
    public static JSONObject parseJsonOrEmpty(String str) {
        JSONObject jSONObject;
        try {
            if (!TextUtils.isEmpty(str)) {
                jSONObject = new JSONObject(str);
            } else {
                jSONObject = null;
            }
        } catch (Exception e) {
            McLogUtil.e("CreditSpHelper", e);
            jSONObject = null;
        }
        return jSONObject == null ? new JSONObject() : jSONObject;
    }

    public static GetDailySignInfoData getDailySignInfo(String str) {
        // The date part comes from the time helper's current date, while saveDailySignInfo uses
        // formatDateKey of its argument, so a read hits only when both give the same string.
        String key = "key_memory_sign_ingo_prefix_v2" + str + ServiceManager.getInstance().getBuzRegion()
                + McTimeInfoHelper.getFormatDate();
        String string = McSPreferenceCommonHelper.getString(McBaseApp.getContext(), key, "");
        if (!TextUtils.isEmpty(string)) {
            return new Gson().fromJson(string, GetDailySignInfoData.class);
        }
        return null;
    }

    // Formats the time as yyyyMMdd
    public static String formatDateKey(long j) {
        String str;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(j);
        StringBuilder builder = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("");
        // Calendar months start at 0, hence the +1; month 3 and day 5 come out as 03 and 05, and
        // two-digit values pass unchanged. The date is taken in the device's default time zone.
        int i = calendar.get(Calendar.MONTH) + 1;
        String str2 = i > 0 && i < 10 ? "0" + i : "" + i;
        builder.append(str2);
        int i2 = calendar.get(Calendar.DAY_OF_MONTH);
        if (i2 > 0 && i2 < 10) {
            str = "0" + i2;
        } else {
            str = "" + i2;
        }
        builder.append(str);
        return builder.toString();
    }

    public static void clearExpiredFlipDialogs(long j) {
        SharedPreferences sharedPreference = McSPreferenceCommonHelper.getSharedPreference(McBaseApp.getContext());
        SharedPreferences.Editor edit = sharedPreference.edit();
        Map<String, ?> all = sharedPreference.getAll();
        if (all != null) {
            for (String str : all.keySet()) {
                // A record with no endTime, or with unreadable JSON, reads as 0 and is removed for
                // any positive j. All removals are applied in one batch after the loop.
                if (!TextUtils.isEmpty(str) && str.startsWith("key_flip_dialog_prefix_")
                        && j > parseJsonOrEmpty((String) all.get(str)).optLong("endTime")) {
                    edit.remove(str);
                }
            }
            edit.apply();
        }
    }

    public static final void recordCreditStatus(Long l, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The key's date comes from l, which must not be null because it is unboxed here.
        String statusKey = CreditLogBuilder.create("key_credit_status_prefix_")
                .append(formatDateKey(l.longValue())).toString();
        McLogUtil.i("UcCreditSdk", "format date : " + statusKey);
        Set<String> stringSet = McSPreferenceCommonHelper.getStringSet(McBaseApp.getContext(), statusKey, null);
        HashSet<String> hashSet = new HashSet<>();
        if (stringSet == null) {
            // Drop the status sets of other days
            SharedPreferences sharedPreference = McSPreferenceCommonHelper.getSharedPreference(McBaseApp.getContext());
            SharedPreferences.Editor edit = sharedPreference.edit();
            Map<String, ?> all = sharedPreference.getAll();
            if (all != null) {
                for (String str2 : all.keySet()) {
                    if (!TextUtils.isEmpty(str2) && str2.startsWith("key_credit_status_prefix_")
                            && !statusKey.equalsIgnoreCase(str2)) {
                        edit.remove(str2);
                    }
                }
                edit.apply();
            }
        } else {
            hashSet.addAll(stringSet);
        }
        // A status already in today's set is not added again; this check uses the set dated by the
        // time helper, which can differ from the set keyed by l.
        String formatDate = McTimeInfoHelper.getFormatDate();
        Set<String> stringSet2 = McSPreferenceCommonHelper.getStringSet(McBaseApp.getContext(),
                "key_credit_status_prefix_" + formatDate, null);
        if (stringSet2 != null && stringSet2.contains(str)) {
            return;
        }
        // Written as a new set holding the stored values plus str, replacing the stored set.
        hashSet.add(str);
        McSPreferenceCommonHelper.setStringSet(McBaseApp.getContext(), statusKey, hashSet);
    }

    public static void saveDailySignInfo(String str, String str2, long j) {
        String sb = "key_memory_sign_ingo_prefix_v2" + str2 + ServiceManager.getInstance().getBuzRegion()
                + formatDateKey(j);
        // The guide entry is overwritten on every call, whatever the date.
        McSPreferenceCommonHelper.setString(McBaseApp.getContext(), "key_memory_sign_ingo_guide", str);
        // The sweep runs only while this day's key is still empty, that is, on the first save for
        // that day.
        if (TextUtils.isEmpty(McSPreferenceCommonHelper.getString(McBaseApp.getContext(), sb, ""))) {
            // Drop the sign info stored for other days
            String sb2 = "key_memory_sign_ingo_prefix_v2" + str2;
            // The key kept by the sweep is built with the dispatcher's host region, while the key
            // written below uses the ServiceManager region.
            String sb3 = "key_memory_sign_ingo_prefix_v2" + str2 + UcCreditDispatcherManager.getInstance().getHostRegion()
                    + formatDateKey(j);
            SharedPreferences sharedPreference = McSPreferenceCommonHelper.getSharedPreference(McBaseApp.getContext());
            SharedPreferences.Editor edit = sharedPreference.edit();
            Map<String, ?> all = sharedPreference.getAll();
            if (all != null) {
                for (String str3 : all.keySet()) {
                    if (!TextUtils.isEmpty(str3) && str3.startsWith(sb2) && !sb3.equalsIgnoreCase(str3)) {
                        edit.remove(str3);
                    }
                }
                edit.apply();
            }
        }
        McSPreferenceCommonHelper.setString(McBaseApp.getContext(), sb, str);
    }

    /**
     * Looks up str in a JSON string map stored per credit environment. Returns an empty string
     * when nothing is stored, the map is null or parsing fails, and null when the key is absent.
     */
    public static String getLastConfigUrl(String str) {
        String string = McSPreferenceCommonHelper.getString(McBaseApp.getContext(),
                CreditLogBuilder.create("key_last_config_url_").append(CreditConstant.getCreditEnv()).toString(), "");
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        Type type = new StringMapTypeToken().getType();
        try {
            HashMap hashMap = new Gson().fromJson(string, type);
            if (hashMap == null) {
                return "";
            }
            return (String) hashMap.get(str);
        } catch (Exception e) {
            McLogUtil.e("UcCreditSdk", e.getMessage());
            return "";
        }
    }
}
