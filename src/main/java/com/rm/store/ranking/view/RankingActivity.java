/*
 * Builds the launch intents for the ranking screen, passing the ranking type as the string extra
 * "type". start returns silently on a null Activity. getIntentWithContent builds on the
 * application context and therefore adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.rm.store.ranking.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * A screen that the store's redirect router opens; it holds the extras it is started with.
 */
public class RankingActivity extends StoreBaseActivity {

    public static void start(Activity activity, String type) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RankingActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent(String type) {
        Intent intent = new Intent(AppContextHolder.getContext(), RankingActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
