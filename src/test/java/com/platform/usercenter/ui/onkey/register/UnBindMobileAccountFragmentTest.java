/*
 * Tests the page shown when a number being registered already belongs to an account. setUp writes
 * every reply before starting the server, opens registration, enters a number and its code and
 * taps bind. Because the check answers registered true, the flow ends on the unbind-account page
 * filled from the unbind-account reply. The tests then check that page's texts, its link, the
 * login-instead button and the register-anew path. That path needs consent and then calls
 * normal-free-pass with the registerToken from check-code.
 */
package com.platform.usercenter.ui.onkey.register;

import static com.platform.usercenter.credits.CreditsStandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.platform.usercenter.account.R;
import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.support.webview.UcLoadingWebActivity;
import com.platform.usercenter.ui.AccountLoginActivity;
import com.platform.usercenter.ui.register.ShowRegisterPrivacyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import config.AppConfig;
import standin.StandInServer;

/** "Number already registered": its page, log in instead, or register anew after consent. */
@RunWith(RobolectricTestRunner.class)
public class UnBindMobileAccountFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private AccountLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // registered true is what routes the flow to the unbind page after the code check, instead
        // of plain registration.
        answer("api/register/check", "{\"success\":true,\"data\":{\"nextProcessToken\":\"p-1\",\"registered\":true}}");
        answer("api/register/send-code", "{\"success\":true,\"data\":{\"sLength\":6}}");
        answer("api/register/check-code", "{\"success\":true,\"data\":{\"registerToken\":\"reg-1\"}}");
        // This reply supplies the nickname, the country code with account name, and the
        // redirectUrl behind the bottom link.
        answer("api/register/unbind-account", "{\"success\":true,\"data\":{\"userName\":\"Lin\",\"registerTime\":0,"
                + "\"countryCallingCode\":\"+86\",\"accountName\":\"lin@mail.test\",\"redirectUrl\":\"http://localhost/why.html\"}}");
        answer("api/register/normal-free-pass", "{\"success\":true,\"data\":{\"setPwdPageConfig\":"
                + "{\"showSetPwdPage\":false},\"loginResp\":{\"ssoid\":\"8\",\"userName\":\"new\"}}}");
        server = StandInServer.start(folder.getRoot(), 0);
        System.setProperty(AppConfig.SERVER_URL, server.url());
        activity = Robolectric.setupActivity(AccountLoginActivity.class);
        activity.findViewById(R.id.main_login_register).performClick();
        settle();
        ((EditText) activity.findViewById(R.id.account_user_name_edit)).setText("13800000000");
        activity.findViewById(R.id.register_next).performClick();
        settle();
        ((EditText) activity.findViewById(R.id.verify_code_input)).setText("123456");
        activity.findViewById(R.id.fu_btn_bind).performClick();
        settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void answer(String path, String body) throws Exception {
        CreditsStandIn.write(folder.getRoot(), path + ".POST", body);
    }

    private NavController nav() {
        return NavHostFragment.findNavController(activity.getSupportFragmentManager().getPrimaryNavigationFragment());
    }

    @Test
    public void pageLinkAndLoginInstead() {
        assertEquals(R.id.fragment_unbind_account, nav().getCurrentDestination().getId());
        // The title is the long tip formatted with countryCallingCode and accountName, and the
        // account line joins them with one space.
        assertEquals(activity.getString(R.string.ac_ui_telphone_has_bean_regs_long_tips, "+86", "lin@mail.test"),
                ((TextView) activity.findViewById(R.id.tv_unbind_account_title)).getText().toString());
        assertEquals("Lin", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("+86 lin@mail.test", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        // The bottom text opens the reply's redirectUrl in UcLoadingWebActivity.
        activity.findViewById(R.id.tvBottomText).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UcLoadingWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/why.html", page.getStringExtra(UcLoadingWebActivity.EXTRA_URL));

        // Login instead is pure navigation to the login page; the assertion follows without
        // settle().
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(R.id.fragment_login, nav().getCurrentDestination().getId());
    }

    @Test
    public void registerAnewAfterConsentLogsIn() throws Exception {
        // Registering anew first opens the consent page for a result; nothing is sent before the
        // user agrees.
        activity.findViewById(R.id.btn_register).performClick();
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShowRegisterPrivacyInfoActivity.class.getName(), consent.getComponent().getClassName());
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK,
                new Intent().putExtra(ShowRegisterPrivacyInfoActivity.KEY_NEXT_ACTION, true));
        settle();
        // The body carries registerToken reg-1 from check-code as processToken, with the typed
        // number as userName.
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/api/register/normal-free-pass")
                && r.body.contains("\"processToken\":\"reg-1\"") && r.body.contains("\"userName\":\"13800000000\"")));
        // With showSetPwdPage false, the host finishes with RESULT_OK instead of showing a
        // password page.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
