package com.rm.store.protection.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * A screen that the store's redirect router opens; it holds the extras it is started with.
 */
public class ProtectionPurchaseImeiCheckActivity extends StoreBaseActivity {

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ProtectionPurchaseImeiCheckActivity.class);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent() {
        Intent intent = new Intent(AppContextHolder.getContext(), ProtectionPurchaseImeiCheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
