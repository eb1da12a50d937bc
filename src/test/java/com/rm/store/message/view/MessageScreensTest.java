/*
 * Runs the two message screens against a StoreServerRule server. The interactive list needs a
 * signed-in user and shows 20-item pages, loading page 2 after a scroll to the end. A tap opens a
 * target only when the item has a redirect. The logistics screen moves through error, empty and
 * loaded states on the same LoadBaseView as its reply file is rewritten between retries. tearDown
 * logs out so the user saved here does not leak into other tests.
 */
package com.rm.store.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.user.StoreServerRule;
import com.rm.store.user.view.OrderDetailActivity;
import com.rm.store.user.view.SdkLoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    /**
     * Clears the user saved by the tests so sign-in state does not carry into the next test.
     */
    @After
    public void tearDown() {
        AppContext.get().logout();
    }

    /**
     * Builds one message JSON object; extra is inserted raw, so callers pass it already escaped
     * for a JSON string.
     */
    private static String item(String type, String resource, String extra, String title) {
        return "{\"redirectType\":\"" + type + "\",\"resource\":\"" + resource + "\",\"extra\":\"" + extra
                + "\",\"pushTime\":1700000000000,\"eventTitle\":\"" + title + "\",\"eventMessage\":\"Details\"}";
    }

    private static RecyclerView list(Activity activity) {
        return ((XRecyclerView) activity.findViewById(R.id.xrv_content)).getRecyclerView();
    }

    /**
     * Counts requests to path whose query contains "page=N". Path must carry the leading slash the
     * server records.
     */
    private long pageRequests(String path, int page) {
        return store.server.requests.stream().filter(r -> r.path.equals(path) && r.query.contains("page=" + page)).count();
    }

    @Test
    public void interactiveMessagesNeedASignInThenPageAndOpenTheirTargets() throws Exception {
        // The first item has type 2 with an embedded order JSON; once unescaped it reads
        // {"orderNo":"A1","type":1}. The second item has no redirect at all.
        StringBuilder page = new StringBuilder("{\"code\":0,\"data\":[")
                .append(item("2", "21", "{\\\"orderNo\\\":\\\"A1\\\",\\\"type\\\":1}", "Order shipped")).append(',')
                .append(item("", "", "", "Notice"));
        // i runs from 2 to 19, which adds 18 items, for 20 in the page.
        for (int i = 2; i < 20; i++) {
            page.append(',').append(item("4", "https://h5.test/" + i, "", "Event " + i));
        }
        store.reply("v2/message/v2", page.append("]}").toString());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // Without a saved user, launching goes to SdkLoginActivity instead of the message screen.
        MessageInteractiveActivity.launch(from);
        assertEquals(SdkLoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // After saving a user, the same launch call starts MessageInteractiveActivity. That intent
        // is reused to build the real screen.
        AppContext.get().saveUserInfo("u1", "token", 0, "", "Lin", "", "", 0);
        MessageInteractiveActivity.launch(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(MessageInteractiveActivity.class, intent).setup().get();
        RecyclerView list = list(activity);
        StoreServerRule.await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Order shipped", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The LoadBaseView overlay is hidden once rows are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.view_base).getVisibility());

        // The item with an empty redirect type starts nothing. The type-2 order item opens
        // OrderDetailActivity.
        list.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.getChildAt(0).performClick();
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Scrolling far past the end triggers the next page. The one reply file answers every
        // page, so 20 + 20 = 40 rows and exactly one page=2 request.
        list.scrollBy(0, 100000);
        StoreServerRule.await(() -> list.getAdapter().getItemCount() == 40);
        assertEquals(1, pageRequests("/v2/message/v2", 2));
        assertEquals(40, list.getAdapter().getItemCount());
    }

    @Test
    public void logisticsMessagesShowTheEmptyStateAndRetryAfterAnError() throws Exception {
        AppContext.get().saveUserInfo("u1", "token", 0, "", "Lin", "", "", 0);
        // A non-zero code is expected to show the error view and hide the list.
        store.reply("v2/message/wms/state", "{\"code\":1,\"msg\":\"busy\"}");
        Activity activity = Robolectric.buildActivity(MessagesLogisticsActivity.class).setup().get();
        View state = activity.findViewById(R.id.view_base);
        StoreServerRule.await(() -> ((com.lanmenix.base.widget.LoadBaseView) state).getErrorView().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.xrv_content).getVisibility());

        // Rewriting the reply replaces the file, so the retry gets an empty list. It shows the
        // no-data view after a second page=1 request.
        store.reply("v2/message/wms/state", "{\"code\":0,\"data\":[]}");
        ((com.lanmenix.base.widget.LoadBaseView) state).getErrorTryView().performClick();
        StoreServerRule.await(() -> ((com.lanmenix.base.widget.LoadBaseView) state).getNoDataView().getVisibility() == View.VISIBLE);
        assertEquals(2, pageRequests("/v2/message/wms/state", 1));
        assertEquals(View.VISIBLE, ((com.lanmenix.base.widget.LoadBaseView) state).getNoDataView().getVisibility());

        // A third load with one record hides the overlay; the row's description is taken from
        // pushMessage.
        store.reply("v2/message/wms/state", "{\"code\":0,\"data\":[{\"redirectType\":\"2\",\"resource\":\"1\",\"orderName\":\"Phone 8\","
                + "\"pushMessage\":\"Out for delivery\",\"orderPushTime\":1700000000000}]}");
        ((com.lanmenix.base.widget.LoadBaseView) state).getErrorTryView().performClick();
        StoreServerRule.await(() -> state.getVisibility() == View.GONE);
        assertEquals(View.GONE, state.getVisibility());
        assertEquals("Out for delivery", ((TextView) list(activity).getChildAt(0).findViewById(R.id.tv_description)).getText().toString());
    }
}
