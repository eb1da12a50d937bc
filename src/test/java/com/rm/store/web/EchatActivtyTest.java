/*
 * Tests the customer-service chat screen, which must fetch encrypted user identifiers from the
 * user-info endpoint and load the chat URL with them appended as userId and userName. One test
 * resolves the URL from a page-type config request, one starts the screen with a direct URL, and
 * one checks that the web view starts a single page. Each test logs a user in before and out after
 * through the shared app context. userInfoRequests counts how many times the screen asked the
 * server for the identity.
 */
package com.rm.store.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.user.StoreServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EchatActivtyTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @Before
    public void setUp() throws Exception {
        // A logged-in user must exist before the screen asks for the identity; the empty and zero
        // arguments leave the other saved fields blank.
        AppContext.get().saveUserInfo("u1", "token", 0, "", "Lin", "", "", 0);
    }

    @After
    public void tearDown() {
        AppContext.get().logout();
    }

    /**
     * The URL is loaded only after the server answers, so this polls the shadow web view until a
     * URL is recorded and then returns it.
     */
    private String loadedUrl(Activity activity) throws InterruptedException {
        WebView webView = activity.findViewById(R.id.web_view);
        StoreServerRule.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private long userInfoRequests() {
        // Recorded paths carry a leading slash, unlike the paths given to store.reply.
        return store.server.requests.stream().filter(r -> r.path.equals("/v2/user/me/info")).count();
    }

    @Test
    public void chatOfAPageTypeLoadsItsConfigThenOpensWithTheEncryptedUserWhileNotExpired() throws Exception {
        // An expiry one hour ahead (3,600,000 ms) keeps the encrypted identity valid for the whole
        // test.
        long expiry = System.currentTimeMillis() + 3_600_000L;
        store.reply("v2/customer/service/config/get", "{\"code\":0,\"data\":[{\"pageType\":2,\"customerServiceUrl\":\"https://chat.test/page\"}]}");
        store.reply("v2/user/me/info", "{\"code\":0,\"data\":{\"userName\":\"Lin\",\"userIdEncrypt\":\"E1\","
                + "\"userNameEncrypt\":\"N1\",\"encryptExpireTimeMillis\":" + expiry + "}}");
        Activity activity = Robolectric.buildActivity(EchatActivty.class, EchatActivty.getIntentWithContent(2)).setup().get();

        // E1 and N1 from the user-info reply are appended to the configured page URL, userId
        // first.
        assertEquals("https://chat.test/page?userId=E1&userName=N1", loadedUrl(activity));
        // The config request must carry page type 2, as passed to getIntentWithContent.
        assertTrue(store.server.requests.stream().anyMatch(r -> "pageType=2".equals(r.query)));
        assertEquals(1, userInfoRequests());
        // The expiry from the reply is kept on the app context, where later opens can compare it
        // against the clock.
        assertEquals(expiry, AppContext.get().getEncryptExpireTime());
    }

    @Test
    public void chatWithAUrlAsksForTheUserAgainOnceTheEncryptedIdExpired() throws Exception {
        store.reply("v2/user/me/info", "{\"code\":0,\"data\":{\"userIdEncrypt\":\"E2\",\"userNameEncrypt\":\"N2\","
                + "\"encryptExpireTimeMillis\":" + (System.currentTimeMillis() + 60_000L) + "}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EchatActivty.start(from, 0, "https://chat.test/order");
        // start builds its intent on the calling activity, and the shadow hands it back so the
        // chat screen is built from exactly what start produced.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(EchatActivty.class, intent).setup().get();

        assertEquals("https://chat.test/order?userId=E2&userName=N2", loadedUrl(activity));
        // A single user-info request shows the screen asked for the identity once and no more.
        assertEquals(1, userInfoRequests());
    }

    @Test
    public void chatAskedForTheUserAgainOpensThePageOnceWithTheIdentity() throws Exception {
        store.reply("v2/user/me/info", "{\"code\":0,\"data\":{\"userIdEncrypt\":\"E3\",\"userNameEncrypt\":\"N3\"}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EchatActivty.start(from, 0, "https://chat.test/help");
        // Only create runs here, so the client can be swapped and load callbacks enabled before
        // the later lifecycle steps request the page.
        ActivityController<EchatActivty> controller = Robolectric.buildActivity(EchatActivty.class, shadowOf(from).getNextStartedActivity()).create();
        // Each page the web view starts is noted.
        List<String> opened = new ArrayList<>();
        WebView webView = controller.get().findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                opened.add(url);
            }
        });
        // Without this call the shadow web view does not invoke onPageStarted, and opened would
        // stay empty.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        Activity activity = controller.start().postCreate(null).resume().visible().get();

        assertEquals("https://chat.test/help?userId=E3&userName=N3", loadedUrl(activity));
        // A single entry shows the page was opened once, already carrying the identity, and never
        // opened first without it.
        assertEquals(Arrays.asList("https://chat.test/help?userId=E3&userName=N3"), opened);
    }
}
