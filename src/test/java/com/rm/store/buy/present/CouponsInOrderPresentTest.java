/*
 * Drives the order's promo-code exchange against a stubbed store server. A success reply must
 * reach the view as a coupon that holds the prize code and keeps the server's message as its hint,
 * and the request body must carry both the promo code and the order number. A non-zero reply code
 * must instead reach the view's error hint with the server's message.
 */
package com.rm.store.buy.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rm.store.buy.contract.CouponsInOrderContract;
import com.rm.store.user.StoreServerRule;
import com.rm.store.user.model.entity.CouponCodeEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponsInOrderPresentTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Test
    public void turnsAPromoCodeIntoTheOrdersCouponOrShowsWhyNot() throws Exception {
        store.reply("v2/coupon/promo/code/exchange", "{\"code\":0,\"msg\":\"Saved 50\",\"data\":{\"prizeCode\":\"PZ\"}}");
        StoreServerRule.Calls calls = new StoreServerRule.Calls();
        CouponsInOrderPresent present = new CouponsInOrderPresent(calls.view(CouponsInOrderContract.View.class));

        present.convertCouponCode("SPRING", "O1");
        // The exchange answers asynchronously, so the test polls until the view callback has been
        // recorded. Index 1 of the recorded array is the first argument, because the method name
        // sits at index 0.
        StoreServerRule.await(() -> calls.has("refreshData"));
        CouponCodeEntity coupon = (CouponCodeEntity) calls.last("refreshData")[1];
        assertEquals("PZ", coupon.prizeCode);
        assertEquals("Saved 50", coupon.hint);
        String body = store.request("v2/coupon/promo/code/exchange").body;
        assertTrue(body, body.contains("\"promoCode\":\"SPRING\"") && body.contains("\"orderNo\":\"O1\""));

        // The same path is stubbed again with code 4001, so the second exchange takes the failure
        // branch rather than the success one.
        store.reply("v2/coupon/promo/code/exchange", "{\"code\":4001,\"msg\":\"Code expired\"}");
        present.convertCouponCode("OLD", "O1");
        StoreServerRule.await(() -> calls.has("showErrorHint"));
        assertEquals("Code expired", calls.last("showErrorHint")[1]);
    }
}
