/*
 * Opens the lottery detail screen in one of three ways: start and getIntentWithContent pass an
 * event code under "event_code", while startWithJsonExtra passes a raw JSON string under
 * "json_extra" instead.
 */
package com.rm.store.lottery.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * A screen that the store's redirect router opens; it holds the extras it is started with.
 */
public class LotteryDetailActivity extends StoreBaseActivity {

    public static void start(Activity activity, String eventCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LotteryDetailActivity.class);
        intent.putExtra("event_code", eventCode);
        activity.startActivity(intent);
    }

    public static void startWithJsonExtra(Activity activity, String jsonExtra) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LotteryDetailActivity.class);
        // Only "json_extra" is set here, so this launch carries no "event_code"; the string is put
        // as given, without being parsed.
        intent.putExtra("json_extra", jsonExtra);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent(String eventCode) {
        Intent intent = new Intent(AppContextHolder.getContext(), LotteryDetailActivity.class);
        intent.putExtra("event_code", eventCode);
        // NEW_TASK allows a start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
