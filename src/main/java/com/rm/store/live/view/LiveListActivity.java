/*
 * Opens the live list screen, either from an activity through start or from any context through
 * getIntentWithContent.
 */
package com.rm.store.live.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * A screen that the store's redirect router opens; it holds the extras it is started with.
 */
public class LiveListActivity extends StoreBaseActivity {

    public static void start(Activity activity, boolean isShowAppStoreBack) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LiveListActivity.class);
        // Only start puts "is_show_app_store_back"; the returned intent carries no extras.
        intent.putExtra("is_show_app_store_back", isShowAppStoreBack);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent() {
        Intent intent = new Intent(AppContextHolder.getContext(), LiveListActivity.class);
        // NEW_TASK lets the intent start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
