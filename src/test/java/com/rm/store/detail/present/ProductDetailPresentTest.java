/*
 * Drives the product detail presenter against canned server replies. Its view is a proxy that
 * records each call by method name and arguments. Each test registers replies and calls one
 * presenter entry point. It then waits until the expected view call is recorded and checks its
 * arguments and the request the presenter sent. Signed-in state is cleared after each test because
 * several paths branch on it.
 */
package com.rm.store.detail.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rm.store.app.base.AppContext;
import com.rm.store.buy.model.entity.OrderCheckErrorEntity;
import com.rm.store.buy.model.entity.ProductCouponEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.buy.model.entity.SpuEntity;
import com.rm.store.buy.model.entity.TradeInsInfoEntity;
import com.rm.store.detail.contract.AbstractProductDetailContract;
import com.rm.store.user.StoreServerRule;
import com.rm.store.user.model.entity.PinCodeAddress;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The product detail presenter on the stand-in store server, with a view that records its calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailPresentTest {
    /**
     * Two colours: c1 with skus s1 and s2, and c2 with s3. The colour names come from colorAttr,
     * looked up by colour id.
     */
    private static final String DETAIL = "{\"code\":0,\"data\":{\"colorAttr\":{\"c1\":\"Black\",\"c2\":\"Blue\"},\"colors\":["
            + "{\"colorId\":\"c1\",\"skus\":[{\"skuId\":\"s1\",\"spec\":\"8+128GB\",\"price\":1999},{\"skuId\":\"s2\",\"spec\":\"8+256GB\",\"price\":2299}]},"
            + "{\"colorId\":\"c2\",\"skus\":[{\"skuId\":\"s3\",\"spec\":\"8+128GB\",\"price\":1999}]}]}}";
    /**
     * Status is keyed by colour and then by sku. s1 is on sale but has stockStatus 0, s2 and s3
     * have stock, and s2 carries a saleStartTime of 5000.
     */
    private static final String STATUS = "{\"code\":0,\"data\":{\"c1\":{\"s1\":{\"saleStatus\":1,\"stockStatus\":0},"
            + "\"s2\":{\"saleStatus\":1,\"stockStatus\":1,\"saleStartTime\":5000}},\"c2\":{\"s3\":{\"saleStatus\":1,\"stockStatus\":1}}}}";

    @Rule
    public StoreServerRule store = new StoreServerRule();
    /**
     * Records every call made on the view proxy: last(name) gives the arguments of the latest call
     * with that name, and has(name) tells whether any was made.
     */
    private final StoreServerRule.Calls calls = new StoreServerRule.Calls();
    /**
     * The presenter is built on the recording view, so everything it shows is captured in calls.
     */
    private final ProductDetailPresent present = new ProductDetailPresent(calls.view(AbstractProductDetailContract.View.class));

    @After
    public void signOut() {
        // Without this, a user saved by one test would leave the next test signed in.
        AppContext.getInstance().logout();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loadsTheColoursSelectsTheFirstBuyableSkuAndItsCouponsAndReviews() throws Exception {
        store.reply("v2/product/detail", DETAIL);
        store.reply("v2/product/spu/status", STATUS);
        store.reply("v2/product/act-coupons", "{\"code\":0,\"data\":[{\"couponAmount\":50},{\"couponAmount\":100},{\"couponAmount\":50.5}]}");
        store.reply("v2/product/review", "{\"code\":0,\"data\":[{\"reviewsNo\":\"r1\",\"content\":\"Good\"}]}");
        store.reply("v2/user/reviews/score", "{\"code\":0,\"data\":{\"score\":4.5,\"reviewsCount\":12}}");

        // One call leads to the detail, status, coupon, review and score results. The test waits
        // for all four view calls because they arrive asynchronously.
        present.loadProductDetail(1, "p1", "s1", "", "", "");
        StoreServerRule.await(() -> calls.has("selectSku") && calls.has("showCoupons") && calls.has("showReviews") && calls.has("showReviewsScore"));

        // Colour names are joined in from colorAttr, so the second colour c2 is Blue.
        List<SpuEntity> spus = (List<SpuEntity>) calls.last("showSpuList")[1];
        assertEquals("Blue", spus.get(1).getColorName());
        // The reply's saleStartTime of 5000 for s2 is expected as 4000 once the presenter has
        // loaded it.
        assertEquals(4000, spus.get(0).skus.get(1).saleStartTime);
        // s1 was asked for but is out of stock: the first buyable sku is chosen instead.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(calls.last("selectSku")[1], calls.last("selectSku")[2]));
        // Coupons are shown sorted by amount from high to low, so the reply order 50, 100, 50.5
        // becomes 100, 50.5, 50.
        List<ProductCouponEntity> coupons = (List<ProductCouponEntity>) calls.last("showCoupons")[2];
        assertEquals(Arrays.asList(100f, 50.5f, 50f), Arrays.asList(coupons.get(0).couponAmount, coupons.get(1).couponAmount, coupons.get(2).couponAmount));
        assertEquals("Good", ((List<ReviewsEntity>) calls.last("showReviews")[1]).get(0).content);
        // The review request carries the product id as a query parameter.
        assertTrue(store.request("v2/product/review").query.contains("productId=p1"));
    }

    @Test
    public void addToCartAsksForSignInThenAddsOrShowsWhatLacks() throws Exception {
        SkuEntity sku = new SkuEntity();
        sku.skuId = "s2";
        // While signed out, adding to cart makes the view ask for sign-in.
        present.addToCart("560001", sku, 1, null, null, null);
        assertTrue(calls.has("gotoLogin"));

        AppContext.getInstance().saveUserInfo("u1", "t1", 0, "", "Ann", "", "", 0);
        store.reply("v2/cart/add.POST", "{\"code\":0,\"data\":{\"cartTotalCount\":3}}");
        // Once signed in, the post carries the pin code, the quantity 2 and the service id list.
        // The reply's cartTotalCount of 3 reaches the view together with true.
        present.addToCart("560001", sku, 2, null, null, Arrays.asList("svc1"));
        StoreServerRule.await(() -> calls.has("showCartCount"));
        assertEquals(Arrays.asList(true, 3), Arrays.asList(calls.last("showCartCount")[1], calls.last("showCartCount")[2]));
        String body = store.request("v2/cart/add").body;
        assertTrue(body, body.contains("\"pincode\":\"560001\"") && body.contains("\"count\":2") && body.contains("svc1"));

        // A reply with error code 20100 and skuLacks becomes a check error whose errorCode is the
        // reply's code.
        store.reply("v2/cart/add.POST", "{\"code\":20100,\"msg\":\"Sold out\",\"data\":null,\"skuLacks\":[{\"skuId\":\"s2\",\"itemType\":0}]}");
        present.addToCart("", sku, 1, null, null, null);
        StoreServerRule.await(() -> calls.has("showCheckError"));
        OrderCheckErrorEntity check = (OrderCheckErrorEntity) calls.last("showCheckError")[2];
        assertEquals(20100, check.errorCode);

        // An error reply without skuLacks is an error message, not a crash.
        store.reply("v2/cart/add.POST", "{\"code\":500,\"msg\":\"Busy\"}");
        present.addToCart("", sku, 1, null, null, null);
        StoreServerRule.await(() -> calls.has("showError"));
        assertEquals("Busy", calls.last("showError")[1]);

        // A success reply without data is added with a cart count of 0.
        calls.calls.clear();
        store.reply("v2/cart/add.POST", "{\"code\":0}");
        present.addToCart("", sku, 1, null, null, null);
        StoreServerRule.await(() -> calls.has("showCartCount"));
        assertEquals(Arrays.asList(true, 0), Arrays.asList(calls.last("showCartCount")[1], calls.last("showCartCount")[2]));
    }

    @Test
    public void placeOrderChecksTheOrderAndGoesOnWithItsPurchaseType() throws Exception {
        // Placing an order needs a signed-in user, so one is saved first.
        AppContext.getInstance().saveUserInfo("u1", "t1", 0, "", "Ann", "", "", 0);
        store.reply("v2/order/purchase/checkout.POST", "{\"code\":0,\"data\":\"\"}");
        SkuEntity sku = new SkuEntity();
        sku.skuId = "s2";
        sku.price = 2299;
        // With an empty data string the checkout still succeeds. The view receives the sku id s2
        // and the value 1, and the posted checkout body holds count 1.
        present.placeOrder(1, sku, 0, null, null, null, "", "", "", "", null);
        StoreServerRule.await(() -> calls.has("gotoPlaceOrder"));
        assertEquals(Arrays.asList("s2", 1), Arrays.asList(calls.last("gotoPlaceOrder")[1], calls.last("gotoPlaceOrder")[2]));
        assertTrue(store.request("v2/order/purchase/checkout").body.contains("\"count\":1"));
    }

    @Test
    public void checksTheDeliveryPinCodeAndItsEta() throws Exception {
        // A five-digit pin code is answered at once with false and 1, before any reply is needed.
        present.checkPinCode("12345", "s2");
        assertEquals(Arrays.asList(false, 1), Arrays.asList(calls.last("showPinCodeAddress")[1], calls.last("showPinCodeAddress")[2]));

        store.reply("v2/user/address/check/pincode", "{\"code\":0,\"data\":{\"cityName\":\"Bengaluru\"}}");
        store.reply("v2/eta/check", "{\"code\":0,\"data\":{\"etaMinDays\":2,\"etaMaxDays\":4}}");
        // The space in 560 001 is removed before the request, as the query pinCode=560001 shows.
        present.checkPinCode("560 001", "s2");
        present.getDeliveryEta("560 001");
        // The wait checks for TRUE because the earlier false result is recorded under the same
        // method name.
        StoreServerRule.await(() -> calls.last("showPinCodeAddress")[1] == Boolean.TRUE && calls.has("showDeliveryEta"));
        assertEquals("Bengaluru", ((PinCodeAddress) calls.last("showPinCodeAddress")[3]).cityName);
        assertTrue(store.request("v2/user/address/check/pincode").query.contains("pinCode=560001"));
        // The ETA reply's minimum and maximum of 2 and 4 days are passed to the view together with
        // true.
        assertEquals(Arrays.asList(true, 2, 4), Arrays.asList(calls.last("showDeliveryEta")[1], calls.last("showDeliveryEta")[2], calls.last("showDeliveryEta")[3]));
    }

    @Test
    public void aTradeInQuoteComingBackIsCheckedAndShown() throws Exception {
        store.reply("v2/tradeins/quote/check.POST", "{\"code\":0,\"data\":\"\"}");
        TradeInsInfoEntity quote = new TradeInsInfoEntity();
        quote.deviceName = "Phone 8";
        quote.quoteUid = "q1";
        // Request code 1109 with RESULT_OK and a quote under resource, as the trade-in page
        // returns it, makes the presenter post the quote uid for checking and then show the quote.
        present.handleActivityResult(1109, Activity.RESULT_OK, new Intent().putExtra("resource", quote));
        StoreServerRule.await(() -> calls.has("showTradeIns"));
        assertEquals("Phone 8", ((TradeInsInfoEntity) calls.last("showTradeIns")[1]).deviceName);
        assertTrue(store.request("v2/tradeins/quote/check").body.contains("q1"));

        // A quote with no fields is answered at once: the view is given null without waiting for a
        // reply.
        present.handleActivityResult(1109, Activity.RESULT_OK, new Intent().putExtra("resource", new TradeInsInfoEntity()));
        assertNull(calls.last("showTradeIns")[1]);
    }

    @Test
    public void likingAReviewCountsItAndUpdatingTheCartSkuAnswers() throws Exception {
        store.reply("v2/user/reviews/like.POST", "{\"code\":0,\"data\":\"1\"}");
        ReviewsEntity review = new ReviewsEntity();
        review.reviewsNo = "r1";
        review.likeNum = 4;
        // A successful like sets likeState to 1 and raises likeNum from 4 to 5 on the same entity
        // the view holds.
        present.likeReviews(review);
        StoreServerRule.await(() -> calls.has("showLikeReviewsResult"));
        assertEquals(1, review.likeState);
        assertEquals(5, review.likeNum);

        store.reply("v2/cart/update.POST", "{\"code\":0,\"data\":\"{\\\"cartId\\\":7}\"}");
        // With empty act ids the update fails at once with the message unknown error followed by a
        // space. With both ids set, it posts the old sku id.
        present.updateCartSku("s1", "", "");
        assertEquals("unknown error ", calls.last("showError")[1]);
        present.updateCartSku("s1", "act1", "a1");
        StoreServerRule.await(() -> calls.has("onCartSkuUpdated"));
        assertTrue(store.request("v2/cart/update").body.contains("\"oldSkuId\":\"s1\""));
    }

    @Test
    public void withNothingBuyableTheCheapestLimitOfferIsChosenEvenAsTheFirstSku() {
        // Neither sku has a status, so neither counts as buyable. The selection falls to the only
        // sku with a limit-offer config, which is first in the list, even though the plain sku
        // costs less, and no error is raised for the empty ids.
        SpuEntity spu = new SpuEntity();
        SkuEntity offer = new SkuEntity();
        offer.price = 99;
        offer.actLimitOfferConfig = new SkuLimitOfferEntity();
        SkuEntity plain = new SkuEntity();
        plain.price = 49;
        spu.skus = Arrays.asList(offer, plain);
        present.selectDefaultSku(1, spu, "", "", "");
        assertEquals(Arrays.asList(1, 0), Arrays.asList(calls.last("selectSku")[1], calls.last("selectSku")[2]));
        assertFalse(calls.has("showError"));
    }
}
