/*
 * Tests one-key registration from the login host's register entry. setUp writes the
 * check-rand-code reply, starts the server, gives the device one active SIM (id 3, slot 0,
 * "Carrier A", "cn") and opens the register page. The system property uc_onekey_sms_number
 * supplies the SMS destination and is cleared in tearDown. startOneKey() taps the one-key entry
 * and then its button; the app texts the carrier number and reports the sent text to
 * check-rand-code. check-mobile then decides between consent plus free-pass registration, and the
 * page that sends the user to login.
 */
package com.platform.usercenter.ui.onkey.register;

import static com.platform.usercenter.credits.CreditsStandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.platform.usercenter.account.R;
import com.platform.usercenter.credits.CreditsStandIn;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;


import config.AppConfig;
import standin.StandInServer;

/** One-key registration: the SIM's carrier SMS, the server's poll, consent, then register or go to login. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyRegisterFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private AccountLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        answer("api/onekey/check-rand-code", "{\"success\":true,\"data\":{\"processToken\":\"ok-1\"}}");
        server = StandInServer.start(folder.getRoot(), 0);
        System.setProperty(AppConfig.SERVER_URL, server.url());
        // A single active subscription gives the flow a SIM to send the SMS from; without it there
        // would be nothing to send through.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(0).setCarrierName("Carrier A")
                        .setCountryIso("cn").buildSubscriptionInfo());
        activity = Robolectric.setupActivity(AccountLoginActivity.class);
        activity.findViewById(R.id.main_login_register).performClick();
        settle();
    }

    @After
    public void tearDown() {
        server.stop();
        // System properties are JVM-wide, so the number is cleared here to keep it out of later
        // tests.
        System.clearProperty("uc_onekey_sms_number");
    }

    private void answer(String path, String body) throws Exception {
        CreditsStandIn.write(folder.getRoot(), path + ".POST", body);
    }

    /**
     * Finds the controller through the primary navigation fragment so that tests can check the
     * current destination and back stack.
     */
    private NavController nav() {
        return NavHostFragment.findNavController(activity.getSupportFragmentManager().getPrimaryNavigationFragment());
    }

    /**
     * Each tap is followed by settle() because the second button only exists once the first
     * navigation has finished.
     */
    private void startOneKey() throws InterruptedException {
        activity.findViewById(R.id.register_one_key).performClick();
        settle();
        activity.findViewById(R.id.onekey_register).performClick();
        settle();
    }

    @Test
    public void simSmsIsPolledThenTheNumberRegistersAfterConsent() throws Exception {
        System.setProperty("uc_onekey_sms_number", "10690000");
        answer("api/onekey/check-mobile", "{\"success\":true,\"data\":{\"nextStep\":\"REGISTER\",\"processToken\":\"ok-2\"}}");
        answer("api/register/free-pass", "{\"success\":true,\"data\":{\"setPwdPageConfig\":{\"showSetPwdPage\":false},"
                + "\"loginResp\":{\"ssoid\":\"9\"}}}");
        startOneKey();
        // The SMS text is read back from the shadow SmsManager, and the check-rand-code request
        // must contain that same text.
        String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        assertEquals("10690000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/api/onekey/check-rand-code") && r.body.contains(sms)));

        // With nextStep REGISTER, consent is asked first; agreeing sends free-pass with ok-2 from
        // check-mobile, and showSetPwdPage false lets the host finish.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShowRegisterPrivacyInfoActivity.class.getName(), consent.getComponent().getClassName());
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK,
                new Intent().putExtra(ShowRegisterPrivacyInfoActivity.KEY_NEXT_ACTION, true));
        settle();
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/api/register/free-pass") && r.body.contains("\"processToken\":\"ok-2\"")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registeredNumberGoesToLoginAndNoCarrierNumberFails() throws Exception {
        System.setProperty("uc_onekey_sms_number", "10690000");
        // Error 1113001 with errorData means the number is already registered, which leads to the
        // go-to-login page instead of registration.
        answer("api/onekey/check-mobile", "{\"success\":false,\"error\":{\"code\":1113001,\"message\":\"registered\"},"
                + "\"data\":{\"errorData\":{\"countryCodeCall\":\"+86\",\"mobile\":\"13800000000\"}}}");
        startOneKey();
        assertEquals(R.id.fragment_show_goto_login, nav().getCurrentDestination().getId());
        // The mobile number is masked to its first three and last four digits, e.g. 13800000000
        // becomes 138****0000.
        assertEquals("138****0000", nav().getBackStackEntry(R.id.fragment_show_goto_login).getArguments().getString("maskTelephone"));

        // Returns to the one-key main page and removes the carrier number, so the next tap has no
        // number to send the SMS to.
        nav().popBackStack(R.id.fragment_onekey_register_main, false);
        settle();
        System.clearProperty("uc_onekey_sms_number");
        activity.findViewById(R.id.onekey_register).performClick();
        settle();
        // Without a carrier number the flow shows the "input telephone" toast and falls back to
        // the SMS registration page.
        assertEquals(activity.getString(R.string.ac_ui_send_mes_fail_please_input_telphone), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.register_sms_fragment, nav().getCurrentDestination().getId());
    }
}
