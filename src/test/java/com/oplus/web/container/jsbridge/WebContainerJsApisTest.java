package com.oplus.web.container.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.heytap.webpro.jsapi.JsApiResponse;
import com.heytap.webpro.jsapi.RecordingCallback;
import com.oplus.web.container.webview.core.WebContainerActivity;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.platform.usercenter.data.UserInfo;
import com.oplus.web.container.webview.core.WebContainerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.prefs.SignInStandIn;
import app.jsapi.AppJsApis;
import bridge.JsApiContext;
import config.AppConfig;
import web.container.request.WebContainerKeys;

@RunWith(RobolectricTestRunner.class)
public class WebContainerJsApisTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // In these tests the own pages share this origin, and that is how their host counts as the
        // app's own.
        System.setProperty(AppConfig.SERVER_URL, "http://localhost:8321/");
        // Registered before each test, ahead of opening any page.
        AppJsApis.register();
    }

    @After
    public void tearDown() {
        System.clearProperty(AppConfig.SERVER_URL);
    }

    /**
     * Opens the container on the given page URL and returns the fragment that the container places
     * in android.R.id.content.
     */
    private WebContainerFragment open(String page) {
        WebContainerActivity activity = Robolectric.buildActivity(WebContainerActivity.class,
                new Intent(app, WebContainerActivity.class).putExtra(WebContainerKeys.fragmentUri, page)).setup().get();
        return (WebContainerFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static RecordingCallback call(WebContainerFragment page, String method, String params) throws InterruptedException {
        RecordingCallback callback = new RecordingCallback();
        page.executeJsApi(method, params, callback);
        return callback.await();
    }

    @Test
    public void accountApisAnswerTheSignInTrimmedByTheHostsTrust() throws Exception {
        WebContainerFragment own = open("http://localhost:8321/vip/index.html");
        // Before any login is saved, getToken answers isLogin false.
        JSONObject signedOut = call(own, "vip.getToken", "{}").data;
        assertFalse(signedOut.getBoolean("isLogin"));

        UserInfo user = new UserInfo();
        user.ssoid = "1001";
        user.secondaryToken = "token-a";
        user.userName = "Ann";
        // Saves a signed-in user, which the following calls read back as token, ssoid and account
        // name.
        new AccountSpHelper(app).saveLogin(user);
        JSONObject token = call(own, "vip.getToken", "{}").data;
        assertEquals("token-a", token.getString("token"));
        assertEquals("1001", token.getString("ssoid"));
        JSONObject refreshed = call(own, "account.refreshToken", "{}").data;
        // The own host's refresh answer has ten fields, with isLogin as the string "true" rather
        // than a boolean.
        assertEquals(10, refreshed.length());
        assertEquals("Ann", refreshed.getString("accountName"));
        assertEquals("true", refreshed.getString("isLogin"));

        // Same login, but on a page from another site: refreshToken answers only two fields, and
        // neither API gives out the token.
        WebContainerFragment other = open("https://elsewhere.example/page.html");
        JSONObject trimmed = call(other, "account.refreshToken", "{}").data;
        assertEquals(2, trimmed.length());
        assertFalse(trimmed.has("token"));
        assertFalse(call(other, "vip.getToken", "{}").data.has("token"));
    }

    @Test
    public void showLoginOpensTheLoginStart() throws Exception {
        WebContainerFragment page = open("http://localhost:8321/vip/index.html");
        assertEquals(0, call(page, "vip.showLogin", "{}").code);
        assertEquals(SignInStandIn.ACTION_LOGIN, shadowOf(page.requireActivity()).getNextStartedActivity().getAction());
    }

    @Test
    public void managePermissionTellsAndRequestsPermissions() throws Exception {
        WebContainerFragment page = open("http://localhost:8321/vip/index.html");
        String camera = "{\"type\":\"isGranted\",\"permissions\":[\"" + Manifest.permission.CAMERA + "\"]}";
        assertFalse(call(page, "vip.managePermission", camera).data.getBoolean("hasPermission"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(call(page, "vip.managePermission", camera).data.getBoolean("hasPermission"));

        RecordingCallback request = new RecordingCallback();
        page.executeJsApi("vip.managePermission",
                "{\"type\":\"requestPermission\",\"permissions\":[\"" + Manifest.permission.RECORD_AUDIO + "\"]}", request);
        // The request stays open until the permission result arrives, so the denial is delivered
        // through the fragment's result callback before await.
        page.onRequestPermissionsResult(JsApiContext.REQUEST_PERMISSION, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        request.await();
        // A denied request answers code 5000 with the message permission denied.
        assertEquals(5000, request.code);
        assertEquals("permission denied", request.message);

        // An empty permissions list is illegal, and a body with no type fails.
        assertEquals(JsApiResponse.CODE_ILLEGAL, call(page, "vip.managePermission", "{\"type\":\"isGranted\",\"permissions\":[]}").code);
        assertEquals(JsApiResponse.CODE_FAILED, call(page, "vip.managePermission", "{}").code);
    }

    @Test
    public void launchActivityStartsWhatThePageNames() throws Exception {
        WebContainerFragment page = open("http://localhost:8321/vip/index.html");
        String target = WebContainerActivity.class.getName();
        // The answer echoes the class name, and the application's next started activity is that
        // class.
        RecordingCallback launched = call(page, "vip.launchActivity", "{\"className\":\"" + target + "\"}");
        assertEquals(target, launched.data.getString("className"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(target, started.getComponent().getClassName());

        RecordingCallback nothing = call(page, "vip.launchActivity", "{}");
        // Without className the call fails with code 5000 and the message map is null.
        assertEquals(5000, nothing.code);
        assertEquals("map is null", nothing.message);

        // Another site's page may start only what another app could: not the app's own inner screens.
        WebContainerFragment other = open("https://elsewhere.example/page.html");
        // Clears earlier starts, so the null check below sees only what the other site's call
        // started.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(5000, call(other, "vip.launchActivity", "{\"className\":\"" + target + "\"}").code);
        assertNull(shadowOf(app).getNextStartedActivity());
        // This launcher class name is accepted from the other site, and the activity is started.
        String launcher = "com.lanmenix.store.home.view.MainActivity";
        assertEquals(launcher, call(other, "vip.launchActivity", "{\"className\":\"" + launcher + "\"}").data.getString("className"));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerJsonAnswersAndUnimplementedApisAreUnsupported() throws Exception {
        WebContainerFragment page = open("http://localhost:8321/vip/index.html");
        assertEquals(0, call(page, "vip.getHeaderJson", "{}").code);
        // goBack answers CODE_UNSUPPORTED.
        assertEquals(JsApiResponse.CODE_UNSUPPORTED, call(page, "vip.goBack", "{}").code);
    }
}
