/*
 * Hosts the list of products awaiting a review and keeps the screen title in step with their
 * count. The static starters either open this screen or send a signed-out user to login or to the
 * main screen instead. initViews sets the plain title before adding the list fragment, and
 * refreshNotCommentedNum is the hook that changes the title later.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;

/**
 * My reviews: the products waiting for a review (MyNotCommentedFragment), with their count in
 * the title.
 */
public class MyReviewsActivity extends StoreBaseActivity {
    private TextView mTitleTv;

    public static void start(Activity activity) {
        start(activity, 0);
    }

    /**
     * Without a login the user goes to the login screen instead, so this starter never opens the
     * screen for a signed-out user.
     */
    public static void start(Activity activity, int tab) {
        if (activity == null) {
            return;
        }
        if (!AppContext.get().isLogin()) {
            RmStoreActivityStartHelper.get().startLogin(activity);
            return;
        }
        activity.startActivity(new Intent(activity, MyReviewsActivity.class).putExtra("tab", tab));
    }

    /**
     * Built on the application context, so FLAG_ACTIVITY_NEW_TASK is required; CLEAR_TOP clears
     * whatever sits above an existing instance in its task.
     */
    public static Intent getIntentWithContent() {
        Intent intent = AppContext.get().isLogin() ? new Intent(AppContextHolder.getContext(), MyReviewsActivity.class)
                : RmStoreActivityStartHelper.get().getMainIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_my_reviews);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTitleTv = findViewById(R.id.tv_title);
        refreshNotCommentedNum(0);
        // After a recreation the fragment manager restores the old fragment, so adding only into
        // an empty container avoids a second copy; commitNow attaches it before initViews returns.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new MyNotCommentedFragment()).commitNow();
        }
    }

    public void refreshNotCommentedNum(int num) {
        // For example, num 3 gives the counted title with 3, while 0 or below gives the plain
        // title.
        mTitleTv.setText(num > 0 ? getString(R.string.store_to_be_reviewed_num, num) : getString(R.string.store_to_be_reviewed));
    }
}
