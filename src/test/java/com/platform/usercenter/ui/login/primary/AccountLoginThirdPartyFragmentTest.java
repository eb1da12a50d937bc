/*
 * Tests the third-party card on the password login page, with WeChat as the provider. The test
 * writes the /api/login/third reply before starting the server, and saves WEI_XIN as the last
 * third-party login before building the activity, so the card opens with the provider's name and
 * the last-login badge. The first tap asks for agreement and, while the app is absent, only shows
 * a toast. Once the package is installed and ThirdPartySignIn.CODES holds a code for it, a tap
 * sends that code to the server and the host finishes. tearDown clears the static CODES map so
 * that no code leaks into later tests.
 */
package com.platform.usercenter.ui.login.primary;

import static com.platform.usercenter.credits.CreditsStandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.uikit.widget.dialog.AlertDialog;
import com.platform.usercenter.ac.cache.UCSPHelper;
import com.platform.usercenter.account.R;
import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.ui.AccountLoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import config.AppConfig;
import standin.StandInServer;
import thirdparty.ThirdPartySignIn;

/** The third-party card of the password login: primary provider, last-login badge, agreement, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginThirdPartyFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
        ThirdPartySignIn.CODES.clear();
    }

    /**
     * Taps the positive button of the most recent dialog, which is the agreement dialog raised by
     * the first tap on the card.
     */
    private static void agree() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tapAsksForAgreementThenSignsInThroughTheProvidersApp() throws Exception {
        CreditsStandIn.write(folder.getRoot(), "api/login/third.POST", "{\"success\":true,\"data\":{\"ssoid\":\"7\",\"userName\":\"wx\"}}");
        server = StandInServer.start(folder.getRoot(), 0);
        System.setProperty(AppConfig.SERVER_URL, server.url());
        // The last-login record is read when the page is built, which is why it is written before
        // setupActivity.
        UCSPHelper.setLastThirdLogin(RuntimeEnvironment.getApplication(), "WEI_XIN");

        AccountLoginActivity activity = Robolectric.setupActivity(AccountLoginActivity.class);
        activity.findViewById(R.id.main_login_password).performClick();
        settle();
        assertEquals("WeChat", ((TextView) activity.findViewById(R.id.thirdPartyName_tv)).getText().toString());
        View badge = activity.findViewById(R.id.layout_last_login_record);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The close icon hides the badge by setting it GONE rather than INVISIBLE.
        activity.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, badge.getVisibility());

        // The first tap needs agreement; after agreeing, the missing app yields the "not
        // installed" toast and no request.
        activity.findViewById(R.id.thirdPartyLogin_nscv).performClick();
        agree();
        settle();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());

        // Installing a package named com.tencent.mm makes the provider's app appear present to the
        // page.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // The code is keyed by package name; this second tap is not preceded by agree(), so the
        // agreement is not asked again, and the code is sent in the third-party login body.
        ThirdPartySignIn.CODES.put("com.tencent.mm", "code-9");
        activity.findViewById(R.id.thirdPartyLogin_nscv).performClick();
        settle();
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/api/login/third") && r.body.contains("\"code\":\"code-9\"")));
        assertTrue(activity.isFinishing());
    }
}
