/*
 * Builds the launch intents for a product's question list, carrying the product id as the
 * "product_id" extra. startActivity uses the caller Activity and returns silently when it is null.
 * getIntentWithContent builds on the application context, so it adds FLAG_ACTIVITY_NEW_TASK to be
 * startable from outside an Activity.
 */
package com.rm.store.qa.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * A screen that the store's redirect router opens; it holds the extras it is started with.
 */
public class QAListActivity extends StoreBaseActivity {

    public static void startActivity(Activity activity, String productId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, QAListActivity.class);
        intent.putExtra("product_id", productId);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent(String productId) {
        Intent intent = new Intent(AppContextHolder.getContext(), QAListActivity.class);
        intent.putExtra("product_id", productId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
