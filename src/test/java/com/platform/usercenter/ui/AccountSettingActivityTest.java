/*
 * Runs AccountSettingActivity from launch against a StandInServer whose address is put in the
 * system property AppConfig.SERVER_URL. setUp writes POST response files for user info, the
 * nickname change and the security services list. The first test edits the nickname, and the
 * second opens login security and reads its rows. Each step that triggers a request is followed by
 * settle, given a condition when a toast has to appear, before views and toasts are read.
 */
package com.platform.usercenter.ui;

import static com.platform.usercenter.credits.CreditsStandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.credits.CreditsStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import config.AppConfig;
import standin.StandInServer;

/** The settings host from its start: profile edits against the account server, service rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The user info reply carries userName lin_store, which is what the nickname field is
        // expected to show once it opens.
        write("api/user/info.POST", "{\"success\":true,\"data\":{\"firstName\":\"Lin\",\"country\":\"CN\","
                + "\"accountName\":\"13800000000\",\"userName\":\"lin_store\"}}");
        write("api/user/nickname.POST", "{\"success\":true,\"data\":true}");
        // There is one group, Sign-in, with two services. The first has a serviceDetail, and the
        // second has a serviceDescription and labelStatus "1".
        write("api/security/services.POST", "{\"success\":true,\"data\":[{\"groupName\":\"Sign-in\",\"serviceList\":"
                + "[{\"serviceId\":1,\"serviceName\":\"Password\",\"serviceDetail\":\"Set\"},"
                + "{\"serviceId\":2,\"serviceName\":\"Phone\",\"serviceDescription\":\"Used to sign in\",\"labelStatus\":\"1\"}]}]}");
        server = StandInServer.start(folder.getRoot(), 0);
        System.setProperty(AppConfig.SERVER_URL, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Files are written through CreditsStandIn.write under the folder root, with the .POST suffix
     * kept in the path.
     */
    private void write(String path, String body) throws Exception {
        CreditsStandIn.write(folder.getRoot(), path, body);
    }

    @Test
    public void nicknameIsValidatedSavedAndLeadsBackToTheEntrance() throws Exception {
        AccountSettingActivity activity = Robolectric.setupActivity(AccountSettingActivity.class);
        activity.findViewById(R.id.setting_nick_name).performClick();
        settle();
        EditText input = activity.findViewById(R.id.edit_input_content);
        assertEquals("lin_store", input.getText().toString());

        // A name made only of digits is refused with the pure-number error toast.
        input.setText("123456");
        activity.findViewById(R.id.fragment_operate_btn).performClick();
        settle();
        assertEquals(activity.getString(R.string.ac_userinfo_activity_register_username_pure_no_error),
                ShadowToast.getTextOfLatestToast());

        input.setText("lin_new");
        activity.findViewById(R.id.fragment_operate_btn).performClick();
        // The success toast is the condition settle is given, so the checks below run after the
        // save has finished.
        settle(() -> activity.getString(R.string.ac_userinfo_tips_user_modify_profile_success).equals(ShadowToast.getTextOfLatestToast()));
        // The nickname request body must carry the new userName lin_new.
        assertTrue(server.requests.stream().anyMatch(r -> r.path.endsWith("nickname") && r.body.contains("\"userName\":\"lin_new\"")));
        assertEquals(activity.getString(R.string.ac_userinfo_tips_user_modify_profile_success), ShadowToast.getTextOfLatestToast());
        // After the save, the nickname row of the settings entrance can be found again.
        assertTrue(activity.findViewById(R.id.setting_nick_name) != null);
    }

    @Test
    public void loginSecurityListsTheServerRows() throws Exception {
        AccountSettingActivity activity = Robolectric.setupActivity(AccountSettingActivity.class);
        activity.findViewById(R.id.setting_login_security).performClick();
        settle();
        RecyclerView list = activity.findViewById(R.id.login_security_list);
        // The list is measured and laid out at exactly 1080 by 1920, so it creates child views.
        // Without this step, getChildAt has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Two items come from one group of two services. The group name is shown on the first item
        // and hidden on the second.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Sign-in", ((TextView) first.findViewById(R.id.groupName)).getText().toString());
        View second = list.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(R.id.groupName).getVisibility());
        // The red dot is shown on the service with labelStatus "1".
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_red_dot).getVisibility());
    }
}
