/*
 * Covers the bridge between the store and the account centre's credits SDK. The first test drives
 * the router hook for the coins detail page. It expects the hook to start the SDK's loading screen
 * for the credit record with the SDK forced on. The second test initialises the helper and asks
 * the SDK's account dispatcher for the account twice, before and after a login is saved in the
 * account centre's preferences, expecting no account the first time and the saved user the second.
 */
package com.rm.third.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanmenix.store.common.other.StoreActivityStartListener;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.platform.usercenter.credits.AccountCallBack;
import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.credits.ui.LoadingConfigUrlActivity;
import com.platform.usercenter.data.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoinsHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clearing the account-centre login keeps the user saved by the second test from affecting
        // later tests.
        new AccountSpHelper(app).logout();
    }

    @Test
    public void theRoutersCoinsDetailHookSetsUpTheCreditsSdkAndOpensTheCreditHistory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new StoreActivityStartListener().onCoinsCnDetailActivityStart(activity);
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingConfigUrlActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("CREDITS-RECORD", history.getStringExtra("url_type"));
        assertTrue(history.getBooleanExtra("EXTRA_IS_FORCE_SDK", false));
    }

    @Test
    public void theCreditsSdkSeesTheAccountCentresAccount() {
        CoinsHelper.getInstance().init(app, false, "store");
        List<AccountCallBack.AccountEntity> answers = new ArrayList<>();
        // Answers are collected in call order, so index 0 belongs to the query made before any
        // login was saved.
        UcCreditDispatcherManager.getInstance().getAccountDispatcher().getAccountEntity(app, answers::add);
        UserInfo user = new UserInfo();
        user.ssoid = "1001";
        user.userName = "Lin";
        user.token = "t-1";
        new AccountSpHelper(app).saveLogin(user);
        UcCreditDispatcherManager.getInstance().getAccountDispatcher().getAccountEntity(app, answers::add);
        // Idling the main looper runs any answers posted to it before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answers.get(0));
        // The three fields are joined so one assertion shows all of them when it fails.
        assertEquals("1001 Lin t-1", answers.get(1).ssoid + " " + answers.get(1).userName + " " + answers.get(1).authToken);
    }
}
