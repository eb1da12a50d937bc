/*
 * Starts MainActivity against the store server in three states and checks what the start-up
 * produces. The states are signed out, signed in with saved user info, and signed in through a
 * kept account-centre sign-in. Each path in setUp has a canned JSON reply, and the server logs
 * every request, so the tests check both the dialogs, toasts and badges on screen and which calls
 * were made or skipped. After each test the user is logged out so that no session carries over.
 */
package com.lanmenix.store.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.detail.contract.AbstractProductDetailContract;
import com.rm.store.detail.present.ProductDetailPresent;
import com.rm.store.user.StoreServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * reply(path, json) sets the response for a path, server.requests records every call in order,
     * and await polls until a condition holds.
     */
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Before
    public void setUp() throws Exception {
        // The agreementChange in this reply is what leads to the "Terms changed" dialog.
        store.reply("v2/advertise", "{\"code\":0,\"data\":{\"agreementChange\":{\"version\":3,\"title\":\"Terms changed\",\"content\":\"c\"}}}");
        // Because hasNewVersion is true with version 9.0, a dialog titled "New version 9.0" is
        // expected.
        store.reply("v2/latest-version", "{\"code\":0,\"data\":{\"hasNewVersion\":true,\"version\":\"9.0\",\"description\":\"d\"}}");
        store.reply("v2/show/login/guidline/detail", "{\"code\":0,\"data\":{\"isShow\":true,\"content\":\"Sign in now\"}}");
        store.reply("v2/pop-msg/integral", "{\"code\":0,\"data\":{\"integral\":50}}");
        // This reply is expected to produce the "Join us" popup, but only when signed in.
        store.reply("v2/get/member/pop/detail", "{\"code\":0,\"data\":{\"isShow\":true,\"title\":\"Join us\"}}");
    }

    @After
    public void tearDown() {
        AppContext.get().logout();
    }

    /**
     * Reads the standard AlertDialog title view and gives "" when the dialog has none, so a dialog
     * without a title never matches an expected title.
     */
    private static String titleOf(Dialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void signedOutStartShowsChecksBadgeAndExitsOnDoubleBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Waits until the login guide is visible and exactly two dialogs carry the update or
        // agreement titles, so neither dialog is shown twice.
        StoreServerRule.await(() -> activity.findViewById(R.id.main_tv_login_guide).getVisibility() == View.VISIBLE
                && ShadowDialog.getShownDialogs().stream().filter(d -> titleOf(d).equals("New version 9.0")
                || titleOf(d).equals("Terms changed")).count() == 2);

        TextView guide = activity.findViewById(R.id.main_tv_login_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertTrue(guide.getText().toString().startsWith("Sign in now"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tv_discover_guide).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_view_mine_dot).getVisibility());
        boolean update = false;
        boolean agreement = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            update |= titleOf(dialog).equals("New version 9.0");
            agreement |= titleOf(dialog).equals("Terms changed");
        }
        assertTrue(update && agreement);
        // The version check must send the app's version as a query parameter.
        assertTrue(store.server.requests.stream().anyMatch(r -> r.path.equals("/v2/latest-version") && r.query.startsWith("version=")));
        // Signed out, the coins popup is never requested.
        assertTrue(store.server.requests.stream().noneMatch(r -> r.path.equals("/v2/pop-msg/integral")));

        // A cart count posted on the event bus must show up in the badge without any server call.
        EventBus.get().post("store_cart_num_change", 3);
        StoreServerRule.await(() -> activity.findViewById(R.id.main_tv_cart_count).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) activity.findViewById(R.id.main_tv_cart_count)).getText().toString());

        // The first Back only shows a toast and leaves the screen open; a second Back finishes it.
        activity.onBackPressed();
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInStartShowsCoinsToastMembershipPopupAndCartBadgeOnce() throws Exception {
        // Signed in, the badge is filled from this count, 7, at start-up.
        store.reply("v2/cart/count", "{\"code\":0,\"data\":7}");
        // The add-to-cart reply carries cartTotalCount 8, and the badge must change to that value.
        store.reply("v2/cart/add.POST", "{\"code\":0,\"data\":{\"cartTotalCount\":8}}");
        // Saving user info before setup() makes the screen start signed in.
        AppContext.get().saveUserInfo("u1", "token", 0, "", "Lin", "", "", 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = activity.findViewById(R.id.main_tv_cart_count);
        StoreServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null && badge.getVisibility() == View.VISIBLE
                && ShadowDialog.getShownDialogs().stream().anyMatch(d -> titleOf(d).equals("Join us")));

        assertEquals("You got 50 coins for your first sign-in", ShadowToast.getTextOfLatestToast());
        // Each popup and each of its requests is counted once, so a repeated start-up call would
        // fail these checks.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> titleOf(d).equals("Join us")).count());
        assertEquals(1, store.server.requests.stream().filter(r -> r.path.equals("/v2/pop-msg/integral")).count());
        assertEquals(1, store.server.requests.stream().filter(r -> r.path.equals("/v2/get/member/pop/detail")).count());
        // Signed in, the login-guide request is never made.
        assertTrue(store.server.requests.stream().noneMatch(r -> r.path.equals("/v2/show/login/guidline/detail")));
        assertEquals("7", badge.getText().toString());

        SkuEntity sku = new SkuEntity();
        sku.skuId = "s1";
        // Adding to the cart through the product-detail presenter, outside MainActivity, must
        // still move the badge from 7 to 8.
        new ProductDetailPresent(new StoreServerRule.Calls().view(AbstractProductDetailContract.View.class))
                .addToCart("", sku, 1, null, null, null);
        StoreServerRule.await(() -> badge.getText().toString().equals("8"));
        assertEquals("8", badge.getText().toString());
    }

    @Test
    public void aKeptAccountCentreSignInSignsTheStoreInAtStart() throws Exception {
        // A stored account-centre sign-in (isLogin true with an authToken) must be exchanged at
        // start-up, sending the token as "code" to v2/auth/login.
        RuntimeEnvironment.getApplication().getSharedPreferences("uc_account", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("authToken", "acct-code-88").commit();
        store.reply("v2/auth/login", "{\"code\":0,\"data\":{\"userId\":\"U8\",\"token\":\"T8\"}}");
        store.reply("v2/user/me/info", "{\"code\":0,\"data\":{\"userName\":\"Lin\",\"availableIntegral\":30}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreServerRule.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> titleOf(d).equals("Join us")));

        assertTrue(store.request("v2/auth/login").body.contains("\"code\":\"acct-code-88\""));
        assertEquals("U8", AppContext.get().getUserId());
        assertEquals("You got 50 coins for your first sign-in", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.server.requests.stream().filter(r -> r.path.equals("/v2/pop-msg/integral")).count());
        assertTrue(store.server.requests.stream().noneMatch(r -> r.path.equals("/v2/show/login/guidline/detail")));
        assertEquals(View.GONE, activity.findViewById(R.id.main_tv_login_guide).getVisibility());
        // No activity is started, so the sign-in happens without opening a login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A refused code leaves the store signed out, with the guide.
        AppContext.get().logout();
        // With code 1 the exchange is refused, and the store must stay signed out.
        store.reply("v2/auth/login", "{\"code\":1,\"msg\":\"Code expired\"}");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreServerRule.await(() -> again.findViewById(R.id.main_tv_login_guide).getVisibility() == View.VISIBLE);
        assertTrue(!AppContext.get().isLogin());
        // The request log covers the whole test, so a count that stays at 1 shows the refused
        // sign-in never asked for coins.
        assertEquals(1, store.server.requests.stream().filter(r -> r.path.equals("/v2/pop-msg/integral")).count());
    }
}
