/*
 * Drives the reviews, Q&A and blog screen from start to end against canned replies from the store
 * server rule. The screen is opened through its own start helper, and the test waits for the
 * product name taken from the review reply. It then selects the Q&A tab and checks that its
 * request carries the product id. Finally the more link opens the hidden-reviews screen, whose
 * list fills from the fold-reviews reply. Each screen is built from the intent the previous one
 * started, so the extras travel between screens as they do in the app.
 */
package com.rm.store.buy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.user.StoreServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reviews, Q&A and blog tabs of a product, and its hidden reviews from the reviews tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewsQAEvaluationActivityTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Test
    public void theTabsLoadAndTheHiddenReviewsPage() throws Exception {
        // Replies are registered before any screen is built, because the screen's loads can begin
        // during setup().
        store.reply("v2/product/review", "{\"code\":0,\"data\":[{\"reviewsNo\":\"r1\",\"userName\":\"Ann\",\"content\":\"Great\",\"productName\":\"Phone 9\"}]}");
        store.reply("v2/user/qa/question/list", "{\"code\":0,\"data\":[{\"title\":\"Does it charge fast?\"}]}");
        store.reply("api/store-app/tag-threads", "{\"code\":0,\"data\":[{\"subject\":\"Two weeks with it\"}]}");
        store.reply("v2/get/fold/reviews", "{\"code\":0,\"data\":[{\"reviewsNo\":\"r9\",\"userName\":\"Cy\",\"content\":\"\"}]}");
        android.app.Activity detail = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The start helper only queues an intent on the plain host activity. The test reads that
        // intent back and builds the real screen from it, so the product id p1 arrives as an
        // extra.
        ReviewsQAEvaluationActivity.startReviewsQA(detail, 0, "p1", "", "s1");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ReviewsQAEvaluationActivity activity = Robolectric.buildActivity(ReviewsQAEvaluationActivity.class, intent).setup().get();
        // Loading is asynchronous, so the name view stays empty until the review reply is applied.
        // The product name comes from the first review's productName.
        StoreServerRule.await(() -> ((TextView) activity.findViewById(R.id.tv_product_name)).length() > 0);
        assertEquals("Phone 9", ((TextView) activity.findViewById(R.id.tv_product_name)).getText().toString());

        TabLayout tabs = activity.findViewById(R.id.tl_tab_parent);
        tabs.getTabAt(1).select();
        // Selecting tab 1 triggers the Q&A request. Waiting for it keeps the query assertion from
        // racing the load.
        StoreServerRule.await(() -> store.request("v2/user/qa/question/list") != null);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(store.request("v2/user/qa/question/list").query.contains("productId=p1"));

        activity.findViewById(R.id.tv_more).performClick();
        Intent hidden = shadowOf(activity).getNextStartedActivity();
        // The more link hands the same product id to the hidden-reviews screen under product_id.
        assertEquals("p1", hidden.getStringExtra("product_id"));
        ReviewsHiddenActivity hiddenPage = Robolectric.buildActivity(ReviewsHiddenActivity.class, hidden).setup().get();
        XRecyclerView list = hiddenPage.findViewById(R.id.xrv_content);
        // The one folded review has empty content but still counts as a list item.
        StoreServerRule.await(() -> list.getRecyclerView().getAdapter().getItemCount() == 1);
        RecyclerView.Adapter adapter = list.getRecyclerView().getAdapter();
        assertEquals(1, adapter.getItemCount());
    }
}
