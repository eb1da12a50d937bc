/*
 * Covers order details in two ways. A presenter test with a recorded view loads an order, reloads
 * it on the detail-refresh bus event, and prices the balance with a coupon and a coins object. An
 * activity test opens a status-40 order and checks that the coins-deduction row is hidden.
 */
package com.rm.store.user.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanmenix.base.bus.EventBus;
import com.rm.store.R;
import com.rm.store.buy.model.entity.OrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderCoinsDeductionEntity;
import com.rm.store.buy.model.entity.PlaceOrderOfferAndCouponEntity;
import com.rm.store.user.StoreServerRule;
import com.rm.store.user.contract.OrderDetailContract;
import com.rm.store.user.model.entity.CouponEntity;
import com.rm.store.user.view.OrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailPresentTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Test
    public void loadsTheOrderReloadsOnTheBusAndPricesTheBalanceWithCouponAndCoins() throws Exception {
        store.reply("v2/order/detail", "{\"code\":0,\"data\":{\"orderNo\":\"D1\",\"type\":1,\"orderStatus\":21}}");
        store.reply("v2/order/offer/apply", "{\"code\":0,\"data\":{\"couponAmount\":20,\"presaleBalanceAmount\":480}}");
        StoreServerRule.Calls calls = new StoreServerRule.Calls();
        OrderDetailPresent present = new OrderDetailPresent(calls.view(OrderDetailContract.View.class));

        present.getData("D1", 1);
        StoreServerRule.await(() -> calls.has("refreshData"));
        assertEquals("D1", ((OrderDetailEntity) calls.last("refreshData")[1]).orderNo);

        EventBus.get().post("store_user_order_detail_need_refresh");
        StoreServerRule.await(() -> calls.has("showRefreshData"));
        assertTrue(calls.names(), calls.has("showRefreshData"));

        CouponEntity coupon = new CouponEntity();
        coupon.prizeCode = "P9";
        // The coupon carries only a prize code and the coins entity is freshly built. The request
        // is expected to send that prize code and integral "1".
        present.checkOfferOrCoupon("D1", coupon, null, new PlaceOrderCoinsDeductionEntity(), null);
        StoreServerRule.await(() -> calls.has("refreshOfferAndCouponView"));
        Object[] priced = calls.last("refreshOfferAndCouponView");
        assertEquals(Boolean.TRUE, priced[1]);
        // Argument 1 is the success flag and argument 3 the priced entity. The delta of 0 requires
        // the reply's 480 exactly.
        assertEquals(480, ((PlaceOrderOfferAndCouponEntity) priced[3]).presaleBalanceAmount, 0);
        String body = store.request("v2/order/offer/apply").body;
        assertTrue(body, body.contains("\"prizeCode\":\"P9\"") && body.contains("\"integral\":\"1\""));
        present.onDestroy(null);
    }

    @Test
    public void aShippedOrderHidesTheCoinsRow() throws Exception {
        // Status 40 is the case under test here; the coins row should be GONE for it.
        store.reply("v2/order/detail", "{\"code\":0,\"data\":{\"orderNo\":\"D2\",\"type\":1,\"orderStatus\":40}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "D2");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits until the order number appears anywhere in the visible window text, which shows
        // the detail reply has been bound.
        StoreServerRule.await(() -> StoreServerRule.texts(activity.getWindow().getDecorView()).contains("D2"));
        assertTrue(StoreServerRule.texts(activity.getWindow().getDecorView()).contains("D2"));
        assertEquals(View.GONE, activity.findViewById(R.id.view_coins_deduction).getVisibility());
    }
}
