/*
 * Opens the benefit package activity for code B1 against stubbed detail, cart-count and checkout
 * replies. It waits until the cart label is filled and the content list has three children, then
 * checks the title, the second item line, the cart label and that the detail query carried the
 * code. Buying is tried twice. Signed out, it must start the login action. After a user is saved,
 * it must post a checkout and open PlaceOrderActivity with sku s9 and purchase type 16, the same
 * type the checkout body carries together with the event code.
 */
package com.rm.store.buy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.user.StoreServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The benefit package screen from its start: the package, the cart count, and buying it, which
 * asks for sign-in first and then goes on to place the order.
 */
@RunWith(RobolectricTestRunner.class)
public class BenefitPackageActivityTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    /**
     * Signs out after the test so the user saved during it does not carry into other tests through
     * the shared AppContext instance.
     */
    @After
    public void signOut() {
        AppContext.getInstance().logout();
    }

    @Test
    public void showsThePackageAndBuyingGoesOnToPlaceTheOrder() throws Exception {
        store.reply("v2/benefit/package/detail", "{\"code\":0,\"data\":{\"actCode\":\"B1\",\"mainSkuId\":\"s9\",\"title\":\"Starter pack\","
                + "\"price\":2599,\"originalPrice\":2999,\"benefitPackageItemDtoList\":[{\"productName\":\"Phone 9\",\"count\":1},"
                + "{\"productName\":\"Earbuds\",\"count\":2}],\"imageUrlList\":[\"http://img/1.png\"]}}");
        store.reply("v2/cart/count", "{\"code\":0,\"data\":4}");
        store.reply("v2/order/purchase/checkout.POST", "{\"code\":0,\"data\":\"\"}");
        Intent intent = BenefitPackageActivity.getIntentWithContent("B1");
        BenefitPackageActivity activity = Robolectric.buildActivity(BenefitPackageActivity.class, intent).setup().get();
        // Detail and cart count arrive asynchronously and in no fixed order, so the test waits on
        // both the cart label and the row count before asserting.
        StoreServerRule.await(() -> ((TextView) activity.findViewById(R.id.tv_cart_count)).length() > 0
                && ((LinearLayout) activity.findViewById(R.id.ll_content)).getChildCount() == 3);
        assertEquals("Starter pack", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Child 1 of the content list is the second package item, rendered as its name, then x,
        // then its count: Earbuds with count 2 gives "Earbuds x2".
        assertEquals("Earbuds x2", ((TextView) ((LinearLayout) activity.findViewById(R.id.ll_content)).getChildAt(1)).getText().toString());
        assertEquals("Cart (4)", ((TextView) activity.findViewById(R.id.tv_cart_count)).getText().toString());
        assertTrue(store.request("v2/benefit/package/detail").query.contains("actCode=B1"));

        activity.findViewById(R.id.tv_buy).performClick();
        // Signed out, the login intent is started through the application context, so the test
        // reads it from the application's shadow rather than the activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lanmenix.storecn.action.LOGIN", login.getAction());

        AppContext.getInstance().saveUserInfo("u1", "t1", 0, "", "Ann", "", "", 0);
        activity.findViewById(R.id.tv_buy).performClick();
        // Signed in, the click first waits for the checkout reply, so the test polls until the
        // activity records a started activity.
        StoreServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(16, order.getIntExtra("purchase_type", 0));
        assertEquals("s9", order.getStringExtra("sku_id"));
        String body = store.request("v2/order/purchase/checkout").body;
        assertTrue(body, body.contains("\"purchaseType\":16") && body.contains("\"eventCode\":\"B1\""));
    }
}
