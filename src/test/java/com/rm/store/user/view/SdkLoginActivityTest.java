/*
 * Runs the SDK login screen under Robolectric against a local store server. An account-centre
 * login is seeded in shared preferences, and the screen is expected to exchange that code for a
 * store session, fetch the user's info and finish. After that, the app context must hold the store
 * user and the coin balance.
 */
package com.rm.store.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.rm.store.app.base.AppContext;
import com.rm.store.user.StoreServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkLoginActivityTest {
    @Rule
    public StoreServerRule store = new StoreServerRule();

    @After
    public void tearDown() {
        // Logging out after each test keeps the login held by the shared app context from leaking
        // into the next test.
        AppContext.get().logout();
    }

    @Test
    public void sendsTheAccountCentresCodeAndKeepsTheStoreSession() throws Exception {
        // commit writes synchronously, so the account-centre login is stored before the activity
        // is created and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("uc_account", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("authToken", "CODE-1").commit();
        store.reply("v2/auth/login", "{\"code\":0,\"data\":{\"userId\":\"U5\",\"token\":\"T5\"}}");
        store.reply("v2/user/me/info", "{\"code\":0,\"data\":{\"userName\":\"Lin\",\"availableIntegral\":30}}");

        Activity activity = Robolectric.buildActivity(SdkLoginActivity.class).setup().get();
        // The login talks to the server asynchronously, so the test waits until the activity
        // finishes itself before checking any result.
        StoreServerRule.await(activity::isFinishing);

        assertTrue(store.request("v2/auth/login").body.contains("\"code\":\"CODE-1\""));
        assertTrue(AppContext.get().isLogin());
        assertEquals("U5", AppContext.get().getUserId());
        assertEquals(30, AppContext.get().getCoinBalance());
    }
}
