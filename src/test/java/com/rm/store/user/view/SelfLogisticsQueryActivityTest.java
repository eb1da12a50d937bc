/*
 * Opens the logistics query screen for a waybill and an order while the route server replies with
 * two steps. It then checks the query string sent and the top-to-bottom order of the rendered
 * timeline.
 */
package com.rm.store.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rm.store.user.StoreServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfLogisticsQueryActivityTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Test
    public void asksForTheOrdersWaybillAndListsTheNewestStepFirstEndingWithTheOrder() throws Exception {
        // The server lists the steps oldest first, and the screen is expected to reverse them so
        // that 11 Dec shows above 10 Dec.
        store.reply("v2/order/routes", "{\"code\":0,\"data\":[{\"acceptTime\":\"10 Dec\",\"remark\":\"Picked up\"},"
                + "{\"acceptTime\":\"11 Dec\",\"remark\":\"Out for delivery\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfLogisticsQueryActivity.class)
                .putExtra("waybillNo", "SF1").putExtra("orderNo", "O1").putExtra("pushedTime", 0L);
        Activity activity = Robolectric.buildActivity(SelfLogisticsQueryActivity.class, intent).setup().get();
        // Rendering happens only after the reply arrives, so waiting for the first step's text
        // avoids reading an empty list.
        StoreServerRule.await(() -> StoreServerRule.texts(activity.getWindow().getDecorView()).contains("Picked up"));

        assertEquals("orderNo=O1&trackingNo=SF1", store.request("v2/order/routes").query);
        String shown = StoreServerRule.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Waybill No.: SF1"));
        // Passing the shown text as the message makes a failure print everything the screen
        // rendered; Order submitted is expected below both server steps.
        assertTrue(shown, shown.indexOf("Out for delivery") < shown.indexOf("Picked up")
                && shown.indexOf("Picked up") < shown.indexOf("Order submitted"));
    }
}
