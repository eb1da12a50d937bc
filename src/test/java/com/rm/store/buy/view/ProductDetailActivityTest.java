/*
 * Starts the product detail activity against a stubbed store server whose replies cover detail,
 * stock status, coupons, reviews, cart, recommendations, instalments, cart add and trade-in
 * checks. The tests follow the screen into the dialogs it opens, reading them through
 * Robolectric's latest-dialog shadow, and check both the rendered text and the bodies and queries
 * that reach the server. Each test waits for the asynchronous replies to land before asserting.
 * Tests that need other data re-stub single paths after calling replies. reset clears the
 * signed-in user and the region property, because both outlive a test.
 */
package com.rm.store.buy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.user.StoreServerRule;
import com.rm.store.user.view.SdkLoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The product detail screen from its start: the default sku and what belongs to it, buying it
 * through the chooser, the trade-in quote coming back and the coupon sheet's sign-in gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @After
    public void reset() {
        AppContext.getInstance().logout();
        System.clearProperty("store_region");
    }

    /**
     * Shared stubs describe one Black colour with two SKUs: s1 (at most 1) and s2 (at most 2,
     * coupon price 2199 after a coupon of 100). Calling reply again on a path later replaces that
     * path's stub.
     */
    private void replies() throws Exception {
        store.reply("v2/product/detail", "{\"code\":0,\"data\":{\"colorAttr\":{\"c1\":\"Black\"},\"colors\":[{\"colorId\":\"c1\",\"skus\":["
                + "{\"skuId\":\"s1\",\"spec\":\"8+128GB\",\"price\":1999,\"maxQuantity\":1,\"showCartButton\":1},"
                + "{\"skuId\":\"s2\",\"spec\":\"12+256GB\",\"price\":2299,\"maxQuantity\":2,\"showCartButton\":1,\"useCouponPrice\":2199,"
                + "\"bestCouponRspDto\":{\"totalCouponDiscountAmount\":100,\"couponItemRspDtoList\":[{\"couponAmount\":100,\"prizeTplCode\":\"T1\"}]}}]}]}}");
        // Status is keyed by colour id, then by sku id. Here s1 has stockStatus 0 and s2 has 1,
        // and the screen opens on 12+256GB even though the intent names s1.
        store.reply("v2/product/spu/status", "{\"code\":0,\"data\":{\"c1\":{\"s1\":{\"saleStatus\":1,\"stockStatus\":0},\"s2\":{\"saleStatus\":1,\"stockStatus\":1}}}}");
        store.reply("v2/product/act-coupons", "{\"code\":0,\"data\":[{\"couponAmount\":100,\"prizeTplCode\":\"T1\"}]}");
        store.reply("v2/product/review", "{\"code\":0,\"data\":[{\"reviewsNo\":\"r1\",\"userName\":\"Ann\",\"content\":\"Great\",\"likeNum\":3}]}");
        store.reply("v2/user/reviews/score", "{\"code\":0,\"data\":{\"score\":4.5,\"reviewsCount\":12}}");
        store.reply("v2/cart/count", "{\"code\":0,\"data\":2}");
        store.reply("v2/app/search/recommend/get", "{\"code\":0,\"data\":[{\"spuId\":\"p2\",\"spuName\":\"Buds\",\"price\":199}]}");
        store.reply("v2/product/period/calculate.POST", "{\"code\":0,\"data\":{\"instalmentItems\":[{\"period\":6,\"perInstalmentAmount\":383.17}]}}");
        store.reply("v2/cart/add.POST", "{\"code\":0,\"data\":{\"cartTotalCount\":3}}");
        store.reply("v2/tradeins/quote/check.POST", "{\"code\":0,\"data\":\"\"}");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDefaultSkuAndBuysItThroughTheChooser() throws Exception {
        replies();
        Intent intent = ProductDetailActivity.getIntentWithContent("p1", "s1");
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Instalments, score, cart count and coupons come from separate requests in no fixed
        // order, so all four labels are awaited together.
        StoreServerRule.await(() -> text(activity, R.id.tv_installments).length() > 0 && text(activity, R.id.tv_reviews_score).length() > 0
                && text(activity, R.id.tv_cart_count).length() > 0 && text(activity, R.id.tv_coupons).length() > 0);
        assertEquals("Selected: Black, 12+256GB", text(activity, R.id.tv_selected));
        // The main price shows s2's list price of 2299, not its coupon price of 2199.
        assertEquals("\u00A52299", text(activity, R.id.tv_price));
        assertEquals("Coupons: \u00A5100", text(activity, R.id.tv_coupons));
        assertEquals("Rating 4.5 (12 reviews)", text(activity, R.id.tv_reviews_score));
        assertEquals("Cart (2)", text(activity, R.id.tv_cart_count));
        // The instalment calculation must be requested for the chosen SKU s2.
        assertTrue(store.request("v2/product/period/calculate").body.contains("s2"));

        activity.findViewById(R.id.tv_add_cart).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The chooser opened from add to cart shows Confirm. Signed out, Confirm starts
        // SdkLoginActivity from the application context.
        assertEquals("Confirm", ((TextView) chooser.findViewById(R.id.tv_cart_add)).getText().toString());
        chooser.findViewById(R.id.tv_cart_add).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SdkLoginActivity.class.getName(), login.getComponent().getClassName());

        // x2, then a version that sells one at most: the chooser's number and header follow it.
        ((ViewGroup) chooser.findViewById(R.id.view_quantity)).getChildAt(3).performClick();
        // Child 1 of the storage view is the version list. With x2 chosen, picking s1 (at most 1)
        // must pull the count down to 1, and the header and price follow that choice. Picking s2
        // again keeps the count at 1, which is what the cart add later sends.
        ViewGroup versions = (ViewGroup) ((ViewGroup) chooser.findViewById(R.id.view_storage)).getChildAt(1);
        versions.getChildAt(0).performClick();
        assertEquals("Chosen: Black, 8+128GB, x1", ((TextView) chooser.findViewById(R.id.tv_choose)).getText().toString());
        assertEquals("\u00A51999", ((TextView) chooser.findViewById(R.id.tv_sku_price)).getText().toString());
        versions.getChildAt(1).performClick();

        // After sign-in and a one-second clock advance, Confirm must add s2 with count 1, and the
        // cart label takes the reply's cartTotalCount of 3.
        AppContext.getInstance().saveUserInfo("u1", "t1", 0, "", "Ann", "", "", 0);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        chooser.findViewById(R.id.tv_cart_add).performClick();
        StoreServerRule.await(() -> text(activity, R.id.tv_cart_count).equals("Cart (3)"));
        assertEquals("Cart (3)", text(activity, R.id.tv_cart_count));
        assertTrue(store.request("v2/cart/add").body.contains("\"skuId\":\"s2\""));
        assertTrue(store.request("v2/cart/add").body, store.request("v2/cart/add").body.contains("\"count\":1"));
    }

    @Test
    public void aTradeInQuoteComesBackAndTheCouponSheetAsksForSignIn() throws Exception {
        // Region IN is set before the activity starts, and the quote label shows the rupee sign.
        System.setProperty("store_region", "IN");
        replies();
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.getIntentWithContent("p1", "s1")).setup().get();
        StoreServerRule.await(() -> text(activity, R.id.tv_selected).length() > 0);
        activity.findViewById(R.id.tv_avail_now).performClick();
        // The trade-in screen must be started for result with request code 1109. The result is
        // then fed back by hand with the quote under the resource extra.
        assertEquals(1109, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        TradeInsInfoEntity quote = new TradeInsInfoEntity();
        quote.deviceName = "Phone 8";
        quote.quote = "900";
        quote.quoteUid = "q1";
        shadowOf(activity).receiveResult(new Intent(activity, TradeInsActivity.class), Activity.RESULT_OK, new Intent().putExtra("resource", quote));
        // The quote is applied asynchronously, so the test waits for the label before checking
        // that the trade-in view is visible.
        StoreServerRule.await(() -> text(activity, R.id.tv_tradeins_quote).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_trade_ins).getVisibility());
        assertEquals("Quote: \u20B9 900", text(activity, R.id.tv_tradeins_quote));

        // In the coupon sheet, the second child of the first coupon row is clicked. Signed out, it
        // must start SdkLoginActivity.
        activity.findViewById(R.id.tv_coupons).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        android.view.ViewGroup list = coupons.findViewById(R.id.view_product_coupon_dialog_coupon_view);
        ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SdkLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void theCrowdfundingReminderSwitchReservesAndCancelsOnTheServer() throws Exception {
        replies();
        // Overrides the shared detail with a second colour c2 holding s3, and stubs the campaign
        // status path, which differs from the plain one.
        store.reply("v2/product/detail", "{\"code\":0,\"data\":{\"colorAttr\":{\"c1\":\"Black\",\"c2\":\"Blue\"},\"colors\":["
                + "{\"colorId\":\"c1\",\"skus\":[{\"skuId\":\"s1\",\"spec\":\"8+128GB\",\"price\":1999},{\"skuId\":\"s2\",\"spec\":\"12+256GB\",\"price\":2299}]},"
                + "{\"colorId\":\"c2\",\"skus\":[{\"skuId\":\"s3\",\"spec\":\"8+128GB\",\"price\":1999}]}]}}");
        // Only c1's SKUs get a status in this reply; c2 has none.
        store.reply("v2/activity/product/spu/status", "{\"code\":0,\"data\":{\"c1\":{\"s1\":{\"saleStatus\":1,\"stockStatus\":1},\"s2\":{\"saleStatus\":1,\"stockStatus\":1}}}}");
        store.reply("v2/crowd/funding/detail", "{\"code\":0,\"data\":{\"actCode\":\"CF1\",\"actStatus\":0,\"isReserveActStart\":true,\"startTime\":1893456000000}}");
        // Unreserve fails with code 1 and a message, while reserve succeeds, so the two switch
        // clicks end differently.
        store.reply("v2/crowd/funding/unreserve.POST", "{\"code\":1,\"msg\":\"The campaign has ended\"}");
        store.reply("v2/crowd/funding/reserve.POST", "{\"code\":0,\"data\":true}");
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.getCrowdfundingIntentWithContent("p1", "s1", "CF1")).setup().get();
        StoreServerRule.await(() -> text(activity, R.id.tv_installments).length() > 0);
        // Clicking the selected row opens the chooser, which in this crowdfunding flow must show
        // the reminder switch.
        activity.findViewById(R.id.tv_selected).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_crow_push_switch).getVisibility());

        // Off asks first; its left button cancels the reminder, whose failure shows as a toast.
        chooser.findViewById(R.id.iv_crow_push_switch).performClick();
        // The confirm dialog's content is walked by index: child 1 of its root holds the buttons,
        // and child 0 of that row is the left one.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
        StoreServerRule.await(() -> "The campaign has ended".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"actCode\":\"CF1\"}", store.request("v2/crowd/funding/unreserve").body);
        assertEquals("The campaign has ended", ShadowToast.getTextOfLatestToast());
        // The next switch click must post reserve with the same actCode body.
        chooser.findViewById(R.id.iv_crow_push_switch).performClick();
        StoreServerRule.await(() -> store.request("v2/crowd/funding/reserve") != null);
        assertEquals("{\"actCode\":\"CF1\"}", store.request("v2/crowd/funding/reserve").body);

        // Another colour asks the campaign's sku states again, under its event code.
        ((ProductChooseDialog) chooser).selectColor(1);
        // Choosing colour c2 asks for status a second time. The countdown end below asks a third
        // time, and every query must carry presaleCode=CF1 while Blue stays selected.
        StoreServerRule.await(() -> statusQueries().size() == 2);
        // So does the end of a countdown, which keeps the chosen sku.
        activity.showCountDown("", true);
        StoreServerRule.await(() -> statusQueries().size() == 3);
        assertEquals(3, statusQueries().size());
        assertTrue(text(activity, R.id.tv_selected), text(activity, R.id.tv_selected).contains("Blue"));
        for (String query : statusQueries()) {
            assertTrue(query, query.contains("presaleCode=CF1"));
        }
    }

    /**
     * Collects, in request order, the query of every recorded request whose path ends in
     * /product/spu/status. That suffix matches the campaign status path.
     */
    private java.util.List<String> statusQueries() {
        return store.server.requests.stream().filter(request -> request.path.endsWith("/product/spu/status"))
                .map(request -> request.query).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void theCoinsReminderAndTheNewProductReservationReachTheServer() throws Exception {
        replies();
        // c11 gets a coin redemption config through its status (activityId IC9, 500 points). n11
        // is a new-product reservation showing 5 reservations.
        store.reply("v2/product/detail", "{\"code\":0,\"data\":{\"colorAttr\":{\"c1\":\"Black\"},\"colors\":[{\"colorId\":\"c1\",\"skus\":["
                + "{\"skuId\":\"c11\",\"spec\":\"8+128GB\",\"price\":1999},"
                + "{\"skuId\":\"n11\",\"spec\":\"12+256GB\",\"price\":2299,\"isNewProductReserve\":true,\"isShowReserve\":true,\"reserveCount\":5}]}]}}");
        store.reply("v2/product/spu/status", "{\"code\":0,\"data\":{\"c1\":{\"c11\":{\"saleStatus\":1,\"stockStatus\":1,"
                + "\"integralConfigItemConfig\":{\"activityId\":\"IC9\",\"redeemPoints\":500,\"exchangeTime\":1893456000000,\"stockStatus\":2}},\"n11\":{\"saleStatus\":1,\"stockStatus\":1}}}}");
        store.reply("v2/integral/reserve.POST", "{\"code\":0,\"data\":true}");
        store.reply("v2/integral/unreserve.POST", "{\"code\":1,\"msg\":\"Reminders are closed\"}");
        store.reply("v2/user/new/booking/reserve.POST", "{\"code\":0,\"data\":true}");
        // purchase_type 11 opens the coin flow. The chooser's single button reads Remind me, and
        // its click must post IC9 as actCode and then read Cancel reminder.
        ProductDetailActivity coins = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.getIntentWithContent("p1", "c11").putExtra("purchase_type", 11)).setup().get();
        StoreServerRule.await(() -> text(coins, R.id.tv_selected).length() > 0);
        coins.findViewById(R.id.tv_selected).performClick();
        TextView remind = ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy_only);
        assertEquals("Remind me", remind.getText().toString());
        remind.performClick();
        StoreServerRule.await(() -> remind.getText().toString().equals("Cancel reminder"));
        assertEquals("{\"actCode\":\"IC9\"}", store.request("v2/integral/reserve").body);
        assertEquals("Cancel reminder", remind.getText().toString());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        remind.performClick();
        // Unreserve fails, so the server's message appears as a toast and the label stays Cancel
        // reminder.
        StoreServerRule.await(() -> "Reminders are closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"actCode\":\"IC9\"}", store.request("v2/integral/unreserve").body);
        assertEquals("Cancel reminder", remind.getText().toString());

        // A second activity opens on n11 with no purchase type. Reserve must post the sku id, then
        // read Reserved, and the count rises from 5 to 6.
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                ProductDetailActivity.getIntentWithContent("p1", "n11")).setup().get();
        StoreServerRule.await(() -> text(product, R.id.tv_selected).length() > 0);
        product.findViewById(R.id.tv_selected).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        TextView reserve = chooser.findViewById(R.id.tv_buy_only);
        TextView count = chooser.findViewById(R.id.tv_new_product_reserve_count);
        assertEquals("Reserve", reserve.getText().toString());
        assertEquals("5 reservations", count.getText().toString());
        reserve.performClick();
        StoreServerRule.await(() -> reserve.getText().toString().equals("Reserved"));
        assertEquals("{\"skuId\":\"n11\"}", store.request("v2/user/new/booking/reserve").body);
        assertEquals("6 reservations", count.getText().toString());
    }
}
