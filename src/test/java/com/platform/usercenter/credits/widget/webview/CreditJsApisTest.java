/*
 * Loads a mall page in the translucent web activity for a signed-in user and calls the page's JS
 * APIs in three ways: through executeJsApi on the fragment, through the object bound as android,
 * and through the one bound as duiba_app. The token stays out of reach until a test loads the
 * whitelist answer itself. The call helper runs one API, settles the main looper and returns what
 * the Answer callback recorded. Tests cover the container APIs and page closing; the old bridge's
 * token, clipboard, launch, package and permission calls; and sign-in through both login paths.
 */
package com.platform.usercenter.credits.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.heytap.usercenter.accountsdk.utils.UCAccountXor8Provider;
import com.heytap.webpro.jsapi.IJsApiCallback;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.core.base.CreditWebExtFragment;
import com.platform.usercenter.credits.ui.CreditMarketNewActivity;
import com.platform.usercenter.credits.ui.TranslucentWebActivity;
import com.platform.usercenter.credits.widget.webview.old.JSNewInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.prefs.SignInStandIn;
import standin.StandInServer;

/** The JS APIs a credits page calls: the container's, the old "android" bridge and the mall's "duiba_app". */
@RunWith(RobolectricTestRunner.class)
public class CreditJsApisTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private TranslucentWebActivity activity;
    private CreditWebExtFragment page;

    /** Keeps the answer of one call as "ok <data>" or "fail <code> <message>". */
    private static final class Answer implements IJsApiCallback {
        /**
         * Stays null until a callback arrives, which lets the login test see that no answer has
         * come yet.
         */
        String value;

        @Override
        public void success() {
            value = "ok";
        }

        @Override
        public void success(JSONObject result) {
            // The JSON result is added through its toString, so the checks match on the JSON text.
            value = "ok " + result;
        }

        @Override
        public void fail(int code, String message) {
            value = "fail " + code + " " + message;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = CreditsStandIn.start(folder.getRoot(),
                "whitelist/domains.POST", "{\"code\":200,\"data\":\"{\\\"domains\\\":[\\\"127.0.0.1\\\"]}\"}");
        CreditsStandIn.signIn("ssoid-1", "token-1", "lin");
        activity = Robolectric.buildActivity(TranslucentWebActivity.class,
                new Intent().putExtra("url", server.url() + "mall/game")).setup().get();
        page = (CreditWebExtFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.platform.usercenter.credits.R.id.fl_web_container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String call(String method, String params) throws InterruptedException {
        Answer answer = new Answer();
        page.executeJsApi(method, params, answer);
        // Settles because answers can come from work posted to the main looper; a call that is
        // still unanswered returns null.
        CreditsStandIn.settle();
        return answer.value;
    }

    @Test
    public void containerApisAnswerThePage() throws Exception {
        // The from-package set here is what getFromPkgInfo echoes back.
        ServiceManager.getInstance().setFromPkgName("com.example.caller");
        assertTrue(call("credit.accountVerify", "{\"businessId\":\"b1\"}").contains("\"code\":-5006"));
        assertEquals("fail 1 not paid", call("vip.nativePay", "{\"order\":\"o1\"}"));
        assertTrue(call("vip.getFromPkgInfo", "{}").contains("\"fromPkgName\":\"com.example.caller\""));
        assertEquals("ok {\"sourceType\":false}", call("vip.getSourceType", "{}"));
        // setPageConfig with isInterceptBack true sets the fragment's mIsInterceptBack flag.
        call("vip.setPageConfig", "{\"isInterceptBack\":true}");
        assertTrue(page.mIsInterceptBack);
        // getToken fails here because this test never loads the whitelist; the next test shows it
        // succeeding once it is loaded.
        assertTrue(call("account.getToken", "{}").startsWith("fail"));
        // A mall activity opened after the page tells the two closing calls apart: onFinish closes
        // only the calling page, and onFinishAll closes the mall as well.
        CreditMarketNewActivity market = Robolectric.buildActivity(CreditMarketNewActivity.class).setup().get();
        call("vip.onFinish", "{}");
        assertTrue(activity.isFinishing());
        assertFalse(market.isFinishing());
        call("vip.onFinishAll", "{}");
        assertTrue(market.isFinishing());
    }

    @Test
    public void theOldBridgeGivesTheTokenToWhitelistedPagesOnlyAndTellsTheLocationPermission() throws Exception {
        WebView webView = page.mWebView;
        JSNewInterface bridge = (JSNewInterface) shadowOf(webView).getJavascriptInterface("android");
        // Before the whitelist is loaded, the bridge gives no token and a getToken call evaluates
        // no script.
        assertNull(bridge.getToken());
        bridge.callCommonMethod("{\"method\":\"getToken\",\"callback\":\"onToken\"}");
        CreditsStandIn.settle();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        // Loading the whitelist answer admits the served host; settle then waits until the token
        // becomes readable.
        new com.veldatia.credits.WhiteListViewModel().loadWhiteList();
        CreditsStandIn.settle(() -> bridge.getToken() != null);
        assertEquals("token-1", bridge.getToken());
        bridge.callCommonMethod("{\"method\":\"getToken\",\"callback\":\"onToken\"}");
        // The answer reaches the page as evaluated script that calls the named callback with the
        // token.
        CreditsStandIn.settle(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("onToken") && script.contains("\"token\":\"token-1\""));
        assertTrue(call("account.getToken", "{}").contains("\"token\":\"token-1\""));

        // copyCode and launchActivity are sent together and awaited together: the clipboard
        // receives the code, and the link is started as the intent's data.
        bridge.callCommonMethod("{\"method\":\"copyCode\",\"params\":{\"code\":\"GIFT-42\"},\"callback\":\"onCopy\"}");
        bridge.callCommonMethod("{\"method\":\"launchActivity\",\"params\":{\"linkUrl\":\"market://details?id=x\"}}");
        ClipboardManager clipboard = (ClipboardManager) CreditsStandIn.app().getSystemService(Context.CLIPBOARD_SERVICE);
        CreditsStandIn.settle(() -> clipboard.hasPrimaryClip() && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("GIFT-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("market://details?id=x", shadowOf(activity).getNextStartedActivity().getDataString());
        // Asks about the app's own package; the callback script carries its versionCode, which is
        // 1 in this test app.
        bridge.callCommonMethod("{\"method\":\"onPackageInstalled\",\"params\":{\"packageName\":\""
                + CreditsStandIn.app().getPackageName() + "\"},\"callback\":\"onVersion\"}");
        CreditsStandIn.settle(() -> shadowOf(webView).getLastEvaluatedJavascript().contains("onVersion"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"versionCode\":1"));
        // getDeviceInfo with buzRegion returns the region held by the service manager.
        assertEquals(ServiceManager.getInstance().getBuzRegion(), bridge.getDeviceInfo("buzRegion"));

        // Answers are the strings TRUE or FALSE, and granting coarse location alone is enough to
        // turn the answer to TRUE.
        assertEquals("FALSE", bridge.isCreditMarketLocatePermissionGranted());
        shadowOf(CreditsStandIn.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals("TRUE", bridge.isCreditMarketLocatePermissionGranted());
    }

    @Test
    public void theMallsSignInCallAsksTheSignInService() throws Exception {
        DuibaJsInterface duiba = (DuibaJsInterface) shadowOf(page.mWebView).getJavascriptInterface("duiba_app");
        // The mall's login sets mIsReqLogin and starts SignInStandIn's login action, while the
        // page stays open.
        duiba.login();
        CreditsStandIn.settle();
        assertTrue(page.mIsReqLogin);
        assertEquals(SignInStandIn.ACTION_LOGIN, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        // Signed out, a page's login call is answered once the login screen has signed the user in.
        new AccountSpHelper(activity).logout();
        Answer login = new Answer();
        page.executeJsApi("account.login", "{}", login);
        CreditsStandIn.settle();
        // Null shows that the login call waits instead of failing while the user is signed out.
        assertNull(login.value);
        assertEquals(SignInStandIn.ACTION_LOGIN, shadowOf(activity).getNextStartedActivity().getAction());
        CreditsStandIn.signIn("ssoid-2", "token-2", "kai");
        // The new sign-in is saved before the login broadcast, limited to this package, which is
        // what lets the waiting call answer ok.
        activity.sendBroadcast(new Intent(UCAccountXor8Provider.getProviderUsercenterAccountLoginComponentSafeXor8())
                .setPackage(activity.getPackageName()));
        CreditsStandIn.settle();
        assertEquals("ok", login.value);
    }
}
