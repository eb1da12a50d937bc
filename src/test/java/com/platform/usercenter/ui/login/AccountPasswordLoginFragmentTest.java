/*
 * Robolectric tests that drive the password login page of AccountLoginActivity against a local
 * StandInServer, which replies to each POST path with a file written into the temporary folder.
 * setUp starts the server on that folder, points AppConfig.SERVER_URL at it, opens the activity
 * and taps the password entry. answer() writes a reply, loginAgreeing() fills the form, taps login
 * and approves the consent page, and lastBody() reads back what the app actually sent. The second
 * test rewrites replies between steps, so each later request gets the newer answer.
 */
package com.platform.usercenter.ui.login;

import static com.platform.usercenter.credits.CreditsStandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.platform.usercenter.ac.support.country.CountryHeader;
import com.platform.usercenter.ac.support.country.SelectCountryAreaCodeActivity;
import com.platform.usercenter.account.R;
import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.di.AppComponent;
import com.platform.usercenter.support.eventbus.UserLoginVerityEvent;
import com.platform.usercenter.support.webview.UcLoadingWebActivity;
import com.platform.usercenter.ui.AccountLoginActivity;
import com.platform.usercenter.ui.register.ShowRegisterPrivacyInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import config.AppConfig;
import standin.StandInServer;

/** Password login from the login host: consent, register check, login, and the pages it may need. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordLoginFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private AccountLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server answers from the temporary folder, so any reply written there by answer()
        // becomes what the app receives.
        server = StandInServer.start(folder.getRoot(), 0);
        // The URL must be set before the activity is built, so that every request the page makes
        // reaches this server.
        System.setProperty(AppConfig.SERVER_URL, server.url());
        activity = Robolectric.setupActivity(AccountLoginActivity.class);
        // Opens the password page; settle() follows every action that starts server or navigation
        // work, before anything is asserted about its effects.
        activity.findViewById(R.id.main_login_password).performClick();
        settle();
    }

    @After
    public void tearDown() {
        // Stops the server so that the next test starts its own server on a fresh folder.
        server.stop();
    }

    /**
     * Stores the reply under the path plus ".POST", one file per POST path; the tests call this
     * again for the same path to change the reply for later requests.
     */
    private void answer(String path, String body) throws Exception {
        CreditsStandIn.write(folder.getRoot(), path + ".POST", body);
    }

    /**
     * Walks every recorded request and keeps overwriting on each match, so it returns the latest
     * body for the path, or null if none was sent; recorded paths carry a leading slash, e.g.
     * "/api/login/password" for a reply written as "api/login/password".
     */
    private String lastBody(String path) {
        String body = null;
        for (StandInServer.Request request : server.requests) {
            if (request.path.equals(path)) {
                body = request.body;
            }
        }
        return body;
    }

    /** Types the account and password and taps login, which first asks for consent; the user agrees. */
    private void loginAgreeing(String account) throws Exception {
        ((EditText) activity.findViewById(R.id.account_user_name_edit)).setText(account);
        ((EditText) activity.findViewById(R.id.account_login_password_edit)).setText("secret");
        // Login is enabled only once both fields hold text; the first test checks it is disabled
        // while they are still empty.
        View login = activity.findViewById(R.id.account_login_business_btn);
        assertTrue(login.isEnabled());
        login.performClick();
        // The tap opens the consent page for a result before any login request is sent, so that
        // page must be answered first.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShowRegisterPrivacyInfoActivity.class.getName(),
                consent.intent.getComponent().getClassName());
        // RESULT_OK with KEY_NEXT_ACTION true stands for "agree"; settle() then lets the register
        // check and the login call finish.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK,
                new Intent().putExtra(ShowRegisterPrivacyInfoActivity.KEY_NEXT_ACTION, true));
        settle();
    }

    @Test
    public void accountAndPasswordLogInOnceTheUserAgreed() throws Exception {
        // The check reply gives process token t-1 with registered true, and the app must pass that
        // token on to the password login as processToken.
        answer("api/register/check", "{\"success\":true,\"data\":{\"nextProcessToken\":\"t-1\",\"registered\":true}}");
        answer("api/login/password", "{\"success\":true,\"data\":{\"ssoid\":\"42\",\"userName\":\"lin\",\"token\":\"tk\"}}");
        assertFalse(activity.findViewById(R.id.account_login_business_btn).isEnabled());

        // The country code view opens the picker for a result, and the chosen CountryHeader comes
        // back in the result intent.
        activity.findViewById(R.id.account_country_code).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCountryAreaCodeActivity.class.getName(), picker.intent.getComponent().getClassName());
        CountryHeader india = new CountryHeader();
        india.name = "India";
        india.mobilePrefix = "+91";
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectCountryAreaCodeActivity.KEY_EXTRA_SELECT_COUNTRYCODE, india));
        // The view shows the picked prefix, and the same "+91" is later sent as countryCallingCode
        // in the register check.
        assertEquals("+91", ((TextView) activity.findViewById(R.id.account_country_code)).getText().toString());

        loginAgreeing("9800000000");
        assertTrue(lastBody("/api/register/check").contains("\"countryCallingCode\":\"+91\""));
        assertTrue(lastBody("/api/login/password").contains("\"processToken\":\"t-1\""));
        // A successful login finishes the host with RESULT_OK and leaves the stored account state
        // logged in.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AppComponent.get(activity).accountSpHelper().isLogin());
    }

    @Test
    public void captchaSecondVerificationAndForgottenPasswordOpenTheirPages() throws Exception {
        // Error code 1112006 with a captchaHTML address makes the app open that address in a web
        // page for a result instead of logging in.
        answer("api/register/check", "{\"success\":false,\"error\":{\"code\":1112006,\"message\":\"captcha\"},"
                + "\"data\":{\"captcha\":{\"captchaHTML\":\"http://localhost/captcha.html\"}}}");
        loginAgreeing("9800000000");
        Intent captcha = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("http://localhost/captcha.html", captcha.getStringExtra(UcLoadingWebActivity.EXTRA_URL));

        // New replies for the retry: the check passes with t-2, and the login fails with 1116001,
        // carrying a redirectUrl and its own token t-3.
        answer("api/register/check", "{\"success\":true,\"data\":{\"nextProcessToken\":\"t-2\",\"registered\":true}}");
        answer("api/login/password", "{\"success\":false,\"error\":{\"code\":1116001,\"message\":\"verify\"},"
                + "\"data\":{\"errorData\":{\"redirectUrl\":\"http://localhost/verify.html\",\"loginProcessToken\":\"t-3\"}}}");
        // The captcha page returns ticket-c under "captcha_result"; the app repeats the register
        // check with it as the captcha field.
        shadowOf(activity).receiveResult(captcha, Activity.RESULT_OK, new Intent().putExtra("captcha_result", "ticket-c"));
        settle();
        assertTrue(lastBody("/api/register/check").contains("\"captcha\":\"ticket-c\""));
        // The verification page is started without a result; its answer arrives on the EventBus as
        // UserLoginVerityEvent, and the login is retried with ticketNo ticket-v and token t-3 from
        // errorData, not t-2.
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost/verify.html", verify.getStringExtra(UcLoadingWebActivity.EXTRA_URL));
        EventBus.getDefault().post(new UserLoginVerityEvent("login", "ticket-v"));
        settle();
        assertTrue(lastBody("/api/login/password").contains("\"ticketNo\":\"ticket-v\""));
        assertTrue(lastBody("/api/login/password").contains("\"processToken\":\"t-3\""));

        // Forgotten password first asks api/url/business for the address, then opens the returned
        // URL in the loading web page.
        answer("api/url/business", "{\"success\":true,\"data\":\"http://localhost/forget.html\"}");
        activity.findViewById(R.id.forget_pass).performClick();
        settle();
        assertEquals("http://localhost/forget.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra(UcLoadingWebActivity.EXTRA_URL));

        // With registered false, no login is attempted and the password-error guide text is shown
        // as a toast.
        answer("api/register/check", "{\"success\":true,\"data\":{\"nextProcessToken\":\"t-4\",\"registered\":false}}");
        loginAgreeing("9800000000");
        assertEquals(activity.getString(R.string.ac_ui_error_login_guide_password_error), ShadowToast.getTextOfLatestToast());
    }
}
