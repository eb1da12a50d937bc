/*
 * Tests the pay entry points under Robolectric. Without an installed pay app, payPreOrder shows an
 * install prompt and passes on only the first result broadcast that carries its own partner order.
 * A failed server-host lookup still ends in that prompt. When the package named by
 * PAY_APP_PACKAGE_KEY resolves a launcher activity, the V3 entry starts that activity with the
 * parameters as an extra. order builds the shared parameters, and result fakes the pay app's
 * answer.
 */
package com.oplus.pay.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.oplus.pay.opensdk.model.PayParameters;
import com.oplus.pay.opensdk.utils.PayConstants;
import com.rm.store.user.StoreServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaySdkCompatTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and an empty
     * results list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        System.clearProperty(PayConstants.PAY_APP_PACKAGE_KEY);
    }

    private PayParameters order() {
        PayParameters parameters = new PayParameters();
        parameters.mPackageName = activity.getPackageName();
        parameters.mCountryCode = "CN";
        parameters.userRegisterCountry = "CN";
        parameters.prePayToken = "pre-1";
        parameters.mPartnerOrder = "order-1";
        // Records each callback as "code message", for example "1 cancelled".
        parameters.resultCallback = (code, message) -> results.add(code + " " + message);
        return parameters;
    }

    private void result(String partnerOrder) {
        activity.sendBroadcast(new Intent(PayConstants.PAY_RECEIVER_ACTION)
                .putExtra(PayConstants.EXTRA_CODE, 1).putExtra(PayConstants.EXTRA_MSG, "cancelled")
                .putExtra(PayConstants.EXTRA_PARTNER_ORDER, partnerOrder));
        // Broadcasts are delivered through the main looper, so idling it runs the receiver before
        // the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payWithoutPayAppPromptsItsInstallAndHandsOnTheResult() throws Exception {
        PayParameters parameters = order();
        PaySdkCompat.INSTANCE.payPreOrder(activity, parameters, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // expandInfo doubles as the failure message, so a miss shows its actual content.
        assertTrue(parameters.expandInfo, parameters.expandInfo.contains("payToken"));
        // A result for another order is ignored.
        result("another-order");
        assertEquals(List.of(), results);
        result("order-1");
        // The result is sent twice, yet one callback is expected: only the first result for the
        // order is passed on.
        result("order-1");
        assertEquals(List.of("1 cancelled"), results);
    }

    @Test
    public void failedServerHostLookupStillEndsInThePrompt() throws Exception {
        // The folder is empty, so the server has no answer for the server-host lookup.
        StandInServer server = StandInServer.start(folder.getRoot(), 0);
        System.setProperty(AppConfig.SERVER_URL, server.url());
        try {
            PayParameters parameters = order();
            // The registered country IN is what leads to the server-host request checked at the
            // end.
            parameters.userRegisterCountry = "IN";
            PaySdkCompat.INSTANCE.payPreOrder(activity, parameters, false);
            // The prompt follows the failed lookup, so the test polls until a dialog exists.
            StoreServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // Stopped and cleared in finally, so neither the server nor its URL outlives a failing
            // test.
            server.stop();
            System.clearProperty(AppConfig.SERVER_URL);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.requests.stream().anyMatch(request -> request.path.equals("/api/config/server-host")));
    }

    @Test
    public void payOpensAnInstalledPayAppWithTheParameters() throws Exception {
        // Names the package the SDK looks for as the pay app; tearDown clears it.
        System.setProperty(PayConstants.PAY_APP_PACKAGE_KEY, "test.pay.app");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "test.pay.app";
        info.activityInfo.name = "test.pay.app.PayActivity";
        // Registering a launcher activity for the package makes the package manager resolve it, so
        // the pay app counts as installed.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("test.pay.app"), info);

        PaySdkCompatV3.INSTANCE.payPreOrder(activity, order(), true);
        shadowOf(Looper.getMainLooper()).idle();

        // The pay activity, started with the parameters serialized as a string extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("test.pay.app.PayActivity", started.getComponent().getClassName());
        String parameters = started.getStringExtra(PaySdkCore.EXTRA_PAY_PARAMETERS);
        assertTrue(parameters, parameters.contains("order-1") && parameters.contains("isEU"));
    }
}
