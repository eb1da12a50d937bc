/*
 * Opens the Mine tab of MainActivity against canned store replies and checks the text it shows,
 * the order countdown, and where clicks lead. Signed in, the tab shows the profile, coins,
 * membership, unpaid orders, tools, hot products and trade-in offer. When an order's countdown
 * ends, the orders are fetched again. Signed out, the user area and message icon open only the
 * login screen, while entrances open their own screens.
 */
package com.lanmenix.store.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanmenix.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.coupons.view.CouponsCenterActivity;
import com.rm.store.user.StoreServerRule;
import com.rm.store.user.view.SdkLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Before
    public void setUp() throws Exception {
        // The Tools section's single Coupons entrance is the one the signed-out test clicks.
        store.reply("v2/app/service/page/config/get", "{\"code\":0,\"data\":{\"isTradeInsNeedShow\":true,"
                + "\"gameEntranceEntity\":{},\"serviceEntranceEntity\":{},\"toolsEntranceEntity\":{\"common\":{\"title\":\"Tools\"},\"content\":[{\"title\":\"Coupons\",\"redirectType\":\"2\",\"resource\":\"15\"}]}}}");
        // The product with an empty spuId must not be shown; only Buds is expected.
        store.reply("v2/product/search/hot/products", "{\"code\":0,\"data\":[{\"spuId\":\"\",\"spuName\":\"Hidden\"},"
                + "{\"spuId\":\"7\",\"spuName\":\"Buds\",\"price\":299}]}");
        store.reply("v2/user/me/info", "{\"code\":0,\"data\":{\"nickName\":\"Lin\",\"availableIntegral\":320}}");
        store.reply("v2/internal/purchases/bind/switch", "{\"code\":0,\"data\":{\"isShow\":false}}");
        store.reply("v2/user/me/member/info", "{\"code\":0,\"data\":{\"userMemberCard\":{\"levelName\":\"Gold\","
                + "\"growthValue\":820,\"nextLevelGrowthValue\":1000}}}");
        // Only A1 is expected in the unpaid list, with its 30 s countdown; A2 must not appear.
        store.reply("v2/order/query", "{\"code\":0,\"data\":[{\"orderNo\":\"A1\",\"orderStatus\":11,\"countDown\":30,"
                + "\"orderTotalAmount\":99},{\"orderNo\":\"A2\",\"orderStatus\":41,\"countDown\":5}]}");
        store.reply("v2/recycle/price/query", "{\"code\":0,\"data\":{\"modelName\":\"Phone 8\",\"maxPrice\":\"900\"}}");
    }

    @After
    public void tearDown() {
        AppContext.get().logout();
    }

    /**
     * Reads the seconds from "pay within 00:00:SS" and fails with the shown text when it is
     * absent; this only covers counts under a minute, which A1's 30 s satisfies.
     */
    private static int secondsLeft(String shown) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("pay within 00:00:(\\d\\d)").matcher(shown);
        assertTrue(shown, m.find());
        return Integer.parseInt(m.group(1));
    }

    /**
     * Counts every order query since the test began, so a rise shows that a new fetch has
     * happened.
     */
    private long orderRequests() {
        return store.server.requests.stream().filter(r -> r.path.equals("/v2/order/query")).count();
    }

    @Test
    public void signedInShowsUserOrdersAndReloadsOrdersWhenTheCountDownEnds() throws Exception {
        // The first showing gets no unpaid order, the second (and later) ones get A1 and A2.
        store.reply("v2/order/query.GET/1", "{\"code\":0,\"data\":[]}");
        // Copies the file that setUp's reply wrote for v2/order/query, so the second showing gets
        // the same A1 and A2 list.
        Files.copy(new File(store.folder.getRoot(), "v2/order/query").toPath(), new File(store.folder.getRoot(), "v2/order/query.GET/2").toPath());
        AppContext.get().saveUserInfo("u1", "token", 0, "", "Lin", "", "", 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_mine).performClick();
        // The first showing must have made exactly one order query before the tab is left.
        StoreServerRule.await(() -> StoreServerRule.texts(activity.findViewById(R.id.main_fl_content)).contains("Buds") && orderRequests() == 1);
        // Leaving the Mine tab and coming back shows it again, which sends the second order query.
        activity.findViewById(R.id.main_tab_home).performClick();
        activity.findViewById(R.id.main_tab_mine).performClick();
        StoreServerRule.await(() -> StoreServerRule.texts(activity.findViewById(R.id.main_fl_content)).contains("Trade in your Phone 8")
                && StoreServerRule.texts(activity.findViewById(R.id.main_fl_content)).contains("Order A1")
                && StoreServerRule.texts(activity.findViewById(R.id.main_fl_content)).contains("Coins: 320\nGold"));

        String shown = StoreServerRule.texts(activity.findViewById(R.id.main_fl_content));
        // Name, coins, level and growth against next level are shown on separate lines as "Gold
        // 820/1000".
        assertTrue(shown, shown.contains("Lin\nCoins: 320\nGold  820/1000"));
        assertTrue(shown, shown.contains("Order A1: \u00A599, pay within 00:00:"));
        assertTrue(shown, !shown.contains("A2") && !shown.contains("Hidden") && !shown.contains("Internal purchase"));
        assertTrue(shown, shown.contains("Tools\nCoupons\n") && shown.contains("Buds  \u00A5299"));
        assertTrue(shown, shown.contains("Trade in your Phone 8: up to 900"));

        // Two ticks (2.5 s) take at least a whole second off, whatever part of a second has passed
        // since the orders came; A1's 30 s leave room for that.
        long before = orderRequests();
        // The seconds shown before the clock is advanced.
        int left = secondsLeft(StoreServerRule.texts(activity.findViewById(R.id.mine_ll_unpaid)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(secondsLeft(StoreServerRule.texts(activity.findViewById(R.id.mine_ll_unpaid))) < left);
        // Advancing past A1's remaining seconds ends the countdown, which must trigger a new order
        // query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        StoreServerRule.await(() -> orderRequests() > before);
        assertTrue(orderRequests() > before);
    }

    @Test
    public void signedOutUserClickOpensOnlyTheLoginScreenAndEntrancesGoThroughTheRouter() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_mine).performClick();
        StoreServerRule.await(() -> StoreServerRule.texts(activity.findViewById(R.id.mine_ll_entrances)).contains("Coupons"));
        assertTrue(StoreServerRule.texts(activity.findViewById(R.id.mine_ll_user)).contains("Sign in / Register"));
        // Signed out, no order query is made.
        assertEquals(0, orderRequests());

        // Exactly one activity, the login screen, is started; the null that follows shows that
        // nothing else was opened.
        activity.findViewById(R.id.mine_ll_user).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkLoginActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The message icon also needs a sign-in and opens the login screen.
        activity.findViewById(R.id.mine_tv_msg).performClick();
        assertEquals(SdkLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ArrayList<View> coupons = new ArrayList<>();
        activity.findViewById(R.id.mine_ll_entrances).findViewsWithText(coupons, "Coupons", View.FIND_VIEWS_WITH_TEXT);
        // The Coupons entrance opens the coupons centre directly, even when signed out.
        coupons.get(0).performClick();
        assertEquals(CouponsCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
