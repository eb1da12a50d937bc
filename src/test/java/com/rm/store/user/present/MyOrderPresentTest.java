/*
 * Runs MyOrderPresent with a recorded view against StoreServerRule. The presenter should register
 * itself with its view on construction and load the order tab named by the status it is given. It
 * should reload when the order-refresh event arrives on EventBus. It should also post an
 * after-sale request with its source as a string.
 */
package com.rm.store.user.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmenix.base.bus.EventBus;
import com.rm.store.user.StoreServerRule;
import com.rm.store.user.contract.MyOrderContract;
import com.rm.store.user.model.entity.MyOrderItemEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderPresentTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void loadsItsTabReloadsOnTheBusAndAsksForAnExchange() throws Exception {
        store.reply("v2/order/query", "{\"code\":0,\"data\":[{\"orderNo\":\"A1\",\"orderStatus\":11,\"countDown\":60},"
                + "{\"orderNo\":\"A2\",\"orderStatus\":41}]}");
        store.reply("v2/order/after/sale", "{\"code\":0,\"msg\":\"ok\"}");
        StoreServerRule.Calls calls = new StoreServerRule.Calls();
        MyOrderPresent present = new MyOrderPresent(calls.view(MyOrderContract.View.class));
        // Registering with the view happens inside the constructor, before any load.
        assertTrue(calls.has("setPresenter"));

        present.getData(11);
        StoreServerRule.await(() -> calls.has("showSuccessView"));
        // The tab status is sent as the orderType query.
        assertEquals("orderType=11", store.request("v2/order/query").query);
        List<MyOrderItemEntity> orders = (List<MyOrderItemEntity>) calls.last("refreshList")[1];
        assertEquals(2, orders.size());
        // The first order, which carries a countDown, is expected to get adapter type 2.
        assertEquals(2, orders.get(0).adapterType);

        // Posting this key on the shared bus is expected to make the presenter reload and report
        // it.
        EventBus.get().post("store_user_order_need_refresh");
        StoreServerRule.await(() -> calls.has("showRefreshData"));
        assertTrue(calls.names(), calls.has("showRefreshData"));

        present.postReturn("A2", 2);
        StoreServerRule.await(() -> calls.has("postReturnResult"));
        assertEquals(Boolean.TRUE, calls.last("postReturnResult")[1]);
        // The numeric source 2 is sent as the JSON string "2".
        assertTrue(store.request("v2/order/after/sale").body, store.request("v2/order/after/sale").body.contains("\"source\":\"2\""));
        // Ends the presenter's lifecycle at the close of the test.
        present.onDestroy(null);
    }
}
