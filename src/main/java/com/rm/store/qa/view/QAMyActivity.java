package com.rm.store.qa.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * My questions and answers, opened on a tab (its content is not part of this program).
 */
public class QAMyActivity extends StoreBaseActivity {
    private static final String EXTRA_TAB = "tab";

    public static void startActivity(Activity activity, int tab) {
        if (activity == null) {
            return;
        }
        activity.startActivity(getIntentWithContent(tab));
    }

    public static Intent getIntentWithContent(int tab) {
        Intent intent = new Intent(AppContextHolder.getContext(), QAMyActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        return intent;
    }

    @Override
    public void setContentView() {
        setTitle(R.string.store_my_qa);
    }
}
