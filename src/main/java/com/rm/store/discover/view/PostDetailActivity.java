/*
 * Opens the post detail screen with the post's url as its only extra, started either from an
 * activity or from an intent built on the application context.
 */
package com.rm.store.discover.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * A screen that the store's redirect router opens; it holds the extras it is started with.
 */
public class PostDetailActivity extends StoreBaseActivity {

    public static void start(Activity activity, String url) {
        // A null activity starts nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PostDetailActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent(String url) {
        Intent intent = new Intent(AppContextHolder.getContext(), PostDetailActivity.class);
        intent.putExtra("url", url);
        // Starting an activity from the application context rather than from an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
