/*
 * Tests SMS registration from the login host. setUp writes the send-code and check-code replies,
 * starts the server and opens the activity; each test then writes its own check and free-pass
 * replies. enterNumberAndCode() walks the register entry, the number, the code page and its resend
 * countdown, and then submits the code. The test checks the process tokens carried between
 * requests and the navigation to the set-password page.
 */
package com.platform.usercenter.ui.register;

import static com.platform.usercenter.credits.CreditsStandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.platform.usercenter.account.R;
import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.ui.AccountLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import config.AppConfig;
import standin.StandInServer;

/** SMS registration from the login host: number, code with countdown, then register (the take-over: UnBindMobileAccountFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class RegisterWithSmsFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private AccountLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        answer("api/register/send-code", "{\"success\":true,\"data\":{\"sLength\":6}}");
        answer("api/register/check-code", "{\"success\":true,\"data\":{\"registerToken\":\"reg-1\"}}");
        server = StandInServer.start(folder.getRoot(), 0);
        System.setProperty(AppConfig.SERVER_URL, server.url());
        activity = Robolectric.setupActivity(AccountLoginActivity.class);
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

    private void enterNumberAndCode(String number) throws Exception {
        activity.findViewById(R.id.main_login_register).performClick();
        settle();
        ((EditText) activity.findViewById(R.id.account_user_name_edit)).setText(number);
        activity.findViewById(R.id.register_next).performClick();
        settle();
        assertEquals(R.id.register_new_user_verify_code, nav().getCurrentDestination().getId());
        // The number is masked as on other pages, with the default "+86" prefix in front.
        assertEquals("+86 138****0000", ((TextView) activity.findViewById(R.id.tv_telphone)).getText().toString());
        // Sending the code starts a countdown that keeps resend disabled until it ends.
        assertFalse(activity.findViewById(R.id.verify_code_send).isEnabled());
        // Advancing the main looper by 61 seconds runs the countdown to its end, after which
        // resend is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.findViewById(R.id.verify_code_send).isEnabled());
        ((EditText) activity.findViewById(R.id.verify_code_input)).setText("123456");
        activity.findViewById(R.id.fu_btn_bind).performClick();
        settle();
    }

    @Test
    public void newNumberRegistersAndGoesToTheSetPasswordPage() throws Exception {
        // registered false keeps the flow on plain registration, not the unbind page.
        answer("api/register/check", "{\"success\":true,\"data\":{\"nextProcessToken\":\"p-1\",\"registered\":false}}");
        answer("api/register/normal-free-pass", "{\"success\":true,\"data\":{\"setPwdPageConfig\":"
                + "{\"showSetPwdPage\":true,\"showSkipBtn\":true},\"loginResp\":{\"ssoid\":\"5\"}}}");
        enterNumberAndCode("13800000000");
        // send-code carries nextProcessToken p-1 from the check; free-pass carries registerToken
        // reg-1 from check-code.
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/api/register/send-code") && r.body.contains("\"processToken\":\"p-1\"")));
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/api/register/normal-free-pass") && r.body.contains("\"processToken\":\"reg-1\"")));
        // showSetPwdPage true navigates to the set-password page, and its arguments carry isSetPwd
        // true, instead of finishing the host.
        assertEquals(R.id.full_login_set_pwd, nav().getCurrentDestination().getId());
        assertTrue(nav().getBackStackEntry(R.id.full_login_set_pwd).getArguments().getBoolean("isSetPwd"));
    }
}
