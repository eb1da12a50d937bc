/*
 * Exercises the store's activity router. It covers startLogin, start with a redirect type,
 * resource and extra JSON, building push intents, and log tags. Each start call launches from a
 * plain host activity, and the next started intent is read back and matched by target class,
 * action or extras. The tests share the router singleton and the signed-in state, so setUp sets
 * the server URL property and tearDown signs out and clears it.
 */
package com.rm.store.common.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.lanmenix.store.common.other.StoreActivityStartListener;
import com.lanmenix.store.home.view.MainActivity;
import com.rm.store.app.base.AppContext;
import com.rm.store.buy.view.InternalPurchaseActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.ranking.view.RankingActivity;
import com.rm.store.toybrick.view.ToyBrickActivity;
import com.rm.store.user.view.OrderDetailActivity;
import com.rm.store.user.view.SdkLoginActivity;
import com.rm.store.web.EchatActivty;
import com.rm.store.web.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class RmStoreActivityStartHelperTest {
    private Activity from;

    @Before
    public void setUp() {
        // Set before the host activity is built and cleared in tearDown, because system properties
        // outlive each test.
        System.setProperty(AppConfig.SERVER_URL, "http://127.0.0.1:9/");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Signing out keeps the user saved in the first test from changing how startLogin routes
        // in later tests.
        AppContext.get().logout();
        System.clearProperty(AppConfig.SERVER_URL);
    }

    private Intent next() {
        return shadowOf(from).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void redirectsOpenTheirScreensWithTheirExtrasThroughTheProgramsHooks() {
        RmStoreActivityStartHelper router = RmStoreActivityStartHelper.get();
        // The router's start listener is the program's own hook class, through which the routes
        // below are opened.
        assertTrue(router.getOnActivityStartListener() instanceof StoreActivityStartListener);
        // While signed out, startLogin opens the SDK login screen. Once a user is saved, it sends
        // a login action intent instead.
        router.startLogin(from);
        assertEquals(SdkLoginActivity.class.getName(), screen(next()));
        AppContext.get().saveUserInfo("u1", "token", 0, "", "Lin", "", "", 0);
        router.startLogin(from);
        assertEquals("com.lanmenix.storecn.action.LOGIN", next().getAction());

        // Redirect type 3 with a spu id and a sku id opens the product detail screen.
        router.start(from, "3", "spu1", "sku2", "home");
        assertEquals(ProductDetailActivity.class.getName(), screen(next()));
        // Type 2 routes by a numeric resource code and reads its arguments from the extra JSON.
        // Code 21 opens the order detail, and code 36 opens the ranking with its type copied into
        // an extra.
        router.start(from, "2", "21", "{\"orderNo\":\"A1\",\"type\":2}", "message");
        assertEquals(OrderDetailActivity.class.getName(), screen(next()));
        router.start(from, "2", "36", "{\"type\":\"hot\"}", "home");
        Intent ranking = next();
        assertEquals(RankingActivity.class.getName(), screen(ranking));
        assertEquals("hot", ranking.getStringExtra("type"));
        // Type 1 is a URL. The toy-brick URL for a page id opens the toy-brick screen with page_id
        // set, and any other URL opens the in-app web screen.
        router.start(from, "1", UrlConfig.get().getToyBrickUrl("summer"), "", "home");
        Intent toyBrick = next();
        assertEquals(ToyBrickActivity.class.getName(), screen(toyBrick));
        assertEquals("summer", toyBrick.getStringExtra("page_id"));
        router.start(from, "1", "https://h5.test/news", "", "home");
        assertEquals(H5Activity.class.getName(), screen(next()));
        // The customer-service extra holds JSON as a string inside JSON, so it is escaped twice.
        // Its pageType of 3 becomes the page_type extra.
        router.start(from, "2", "10", "{\"customerServiceEntryConfigRspDto\":\"{\\\"pageType\\\":3}\"}", "mine");
        Intent chat = next();
        assertEquals(EchatActivty.class.getName(), screen(chat));
        assertEquals(3, chat.getIntExtra("page_type", 0));
        // Code 0 opens the main screen on the tab given by tabPosition.
        router.start(from, "2", "0", "{\"tabPosition\":3}", "push");
        Intent main = next();
        assertEquals(MainActivity.class.getName(), screen(main));
        assertEquals(3, main.getIntExtra("tab", 0));

        router.startToCommunity(from);
        assertEquals(H5Activity.class.getName(), screen(next()));
        // The notification route opens the system app-details settings screen.
        router.toOpenNotification(from);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        // No browser intent is returned for this ordinary https URL under the test runner.
        assertNull(router.getBrowserIntent(from, "https://h5.test/news"));
    }

    @Test
    public void pushIntentsAndLogTagsKnowEveryTarget() {
        RmStoreActivityStartHelper router = RmStoreActivityStartHelper.get();
        // Push payloads use the same redirectType, resource and extra fields and are turned into
        // intents without starting them. The internal-purchase URL maps to its own screen.
        Intent internal = router.getPushIntent("{\"redirectType\":\"1\",\"resource\":\"" + UrlConfig.get().getInternalPurchaseUrl() + "\"}");
        assertEquals(InternalPurchaseActivity.class.getName(), screen(internal));
        Intent toyBrick = router.getPushIntent("{\"redirectType\":\"1\",\"resource\":\"" + UrlConfig.get().getToyBrickUrl("summer") + "\"}");
        assertEquals("summer", toyBrick.getStringExtra("page_id"));
        Intent ranking = router.getPushIntent("{\"redirectType\":\"2\",\"resource\":\"36\",\"extra\":\"{\\\"type\\\":\\\"hot\\\"}\"}");
        assertEquals("hot", ranking.getStringExtra("type"));
        Intent main = router.getPushIntent("{\"redirectType\":\"2\",\"resource\":\"0\",\"extra\":\"{\\\"tabPosition\\\":1}\"}");
        assertEquals(1, main.getIntExtra("tab", 0));
        // A payload without a resource gives null instead of an intent.
        assertNull(router.getPushIntent("{\"redirectType\":\"2\"}"));

        // Log tags name the target: code 38 gives internal_purchase, the toy-brick URL gives
        // toy_brick, and an empty resource gives empty.
        assertEquals("internal_purchase", router.getLogTag("2", "38"));
        assertEquals("toy_brick", router.getLogTag("1", UrlConfig.get().getToyBrickUrl("summer")));
        assertEquals("empty", router.getLogTag("2", ""));
    }
}
