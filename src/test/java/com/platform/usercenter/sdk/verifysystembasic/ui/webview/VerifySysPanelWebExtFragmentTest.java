/*
 * Calls the verify_sys JS APIs through the page fragment that VerifySysPanelWebExtFragment places
 * as its first child, the same way a web page inside the panel would. setUp adds the panel to a
 * Robolectric AppCompatActivity with KEY_URL set to about:blank. It then idles the main looper so
 * the child fragment is attached, and keeps that child as page. call() prefixes the method with
 * verify_sys., runs executeJsApi and idles the looper, then returns whatever the shared callback
 * stored in answer. A result that arrives later, as from the country picker, is read from answer
 * directly.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.heytap.webpro.jsapi.IJsApiCallback;
import com.platform.usercenter.ac.support.country.CountryHeader;
import com.platform.usercenter.ac.support.country.SelectCountryAreaCodeActivity;
import com.platform.usercenter.di.AppComponent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The verify-sys JS APIs, as a page in the verification panel calls them. */
@RunWith(RobolectricTestRunner.class)
public class VerifySysPanelWebExtFragmentTest {
    private AppCompatActivity activity;
    private VerifySysBasicWebExtFragment page;
    /**
     * This holds the last callback outcome as text: "ok", "ok " plus the JSON, or "fail" with the
     * code and the message. Each call resets it to null, so null means no answer has come yet.
     */
    private String answer;

    /**
     * All three callback methods write to the same field, so only the latest outcome is kept.
     */
    private final IJsApiCallback callback = new IJsApiCallback() {
        @Override
        public void success() {
            answer = "ok";
        }

        @Override
        public void success(JSONObject result) {
            answer = "ok " + result;
        }

        @Override
        public void fail(int code, String message) {
            answer = "fail " + code + " " + message;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        AppComponent.get(activity);
        VerifySysPanelWebExtFragment panel = new VerifySysPanelWebExtFragment();
        Bundle args = new Bundle();
        args.putString(VerifySysBasicWebExtFragment.KEY_URL, "about:blank");
        panel.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is the panel's first child fragment, and the JS APIs are run on it rather than
        // on the panel.
        page = (VerifySysBasicWebExtFragment) panel.getChildFragmentManager().getFragments().get(0);
    }

    private String call(String method, String params) {
        answer = null;
        page.executeJsApi("verify_sys." + method, params, callback);
        // The looper is idled before answer is read, so a reply posted to the main thread is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void pageCallsReachTheRegisteredExecutors() throws Exception {
        // The panel marks its child with KEY_IS_PANEL in the child's arguments.
        assertTrue(page.requireArguments().getBoolean(VerifySysBasicWebExtFragment.KEY_IS_PANEL));
        // WX is reported as false until the package below is installed on the shadow package
        // manager, and as true after.
        assertTrue(call("applicationIsEnabled", "{}").contains("\"WX\":false"));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertTrue(call("applicationIsEnabled", "{}").contains("\"WX\":true"));

        // Only keyLicence changes, through %s. An empty licence returns code 9999, while "k" gets
        // past that check and returns -1.
        String face = "{\"faceId\":\"f\",\"orderNo\":\"o\",\"wbAppId\":\"a\",\"nonce\":\"n\",\"userId\":\"u\",\"sdkSign\":\"s\",\"keyLicence\":\"%s\"}";
        assertTrue(call("call_face_task", String.format(face, "")).contains("\"code\":\"9999\""));
        assertTrue(call("call_face_task", String.format(face, "k")).contains("\"code\":\"-1\""));

        // The device id is not the Android id (the open id headers' GUID).
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String sensitive = call("get_sensitive_info", "{}");
        assertTrue(sensitive, sensitive.contains("\"X_Client_DUID\":\"\""));
        // The answer has no X_Client_IMSI0 key at all.
        assertFalse(sensitive.contains("X_Client_IMSI0"));

        // Type WX fails with authorization refused even though its package is now installed, while
        // GG fails as not installed. Both fail with code 1.
        assertEquals("fail 1 authorization refused", call("thirdPartyAuth", "{\"type\":\"WX\"}"));
        assertEquals("fail 1 not installed", call("thirdPartyAuth", "{\"type\":\"GG\"}"));

        // With openCountryListPage set to true, the API starts SelectCountryAreaCodeActivity for a
        // result instead of answering at once.
        call("getCountryCallingCode", "{\"openCountryListPage\":true}");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectCountryAreaCodeActivity.class.getName(), picker.getComponent().getClassName());
        CountryHeader china = new CountryHeader();
        china.name = "China";
        china.language = "CN";
        china.mobilePrefix = "+86";
        // The picker's result carries a CountryHeader under KEY_EXTRA_SELECT_COUNTRYCODE.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(SelectCountryAreaCodeActivity.KEY_EXTRA_SELECT_COUNTRYCODE, china));
        shadowOf(Looper.getMainLooper()).idle();
        // The API answers with the header's name, language and mobilePrefix as JSON. Because this
        // reply arrives after call() has returned, it is read from answer.
        assertEquals("ok {\"name\":\"China\",\"language\":\"CN\",\"mobilePrefix\":\"+86\"}", answer);
    }
}
