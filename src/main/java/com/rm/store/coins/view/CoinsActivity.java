package com.rm.store.coins.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * A screen that the store's redirect router opens; it holds the extras it is started with.
 */
public class CoinsActivity extends StoreBaseActivity {

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CoinsActivity.class);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent() {
        Intent intent = new Intent(AppContextHolder.getContext(), CoinsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
