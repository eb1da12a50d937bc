/*
 * Builds the launch intents for a question detail screen; both entry points put the same three
 * string extras: product_id, question_id and answer_id. startActivity starts from the caller
 * Activity and silently does nothing when it is null. getIntentWithContent builds on the
 * application context instead, so it adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an
 * activity is started from outside an Activity.
 */
package com.rm.store.qa.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * A screen that the store's redirect router opens; it holds the extras it is started with.
 */
public class QADetailActivity extends StoreBaseActivity {

    public static void startActivity(Activity activity, String productId, String questionId, String answerId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, QADetailActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("question_id", questionId);
        intent.putExtra("answer_id", answerId);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent(String productId, String questionId, String answerId) {
        Intent intent = new Intent(AppContextHolder.getContext(), QADetailActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("question_id", questionId);
        intent.putExtra("answer_id", answerId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
