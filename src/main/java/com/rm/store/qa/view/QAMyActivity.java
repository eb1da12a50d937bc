/*
 * Builds the launch intents for QAMyActivity, passing the tab to open as the int extra "tab".
 * startActivity returns silently on a null Activity. getIntentWithContent uses the application
 * context and therefore adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.rm.store.qa.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * A screen that the store's redirect router opens; it holds the extras it is started with.
 */
public class QAMyActivity extends StoreBaseActivity {

    public static void startActivity(Activity activity, int tab) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, QAMyActivity.class);
        intent.putExtra("tab", tab);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent(int tab) {
        Intent intent = new Intent(AppContextHolder.getContext(), QAMyActivity.class);
        intent.putExtra("tab", tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
