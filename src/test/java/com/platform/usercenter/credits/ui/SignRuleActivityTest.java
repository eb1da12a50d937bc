/*
 * Checks the sign rule page. The rule text from the server is shown as plain text in a scroll view
 * whose width is the screen width less the side margins. A failed load shows an error view that
 * retries when tapped. A later load with the server stopped ends in a connection-failed toast.
 */
package com.platform.usercenter.credits.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.credits.R;
import com.platform.usercenter.mctools.ui.McDisplayUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignRuleActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheServersRulesAcrossTheGridColumns() throws Exception {
        server = CreditsStandIn.start(folder.getRoot(),
                "credits/sign/rule.POST", "{\"code\":200,\"data\":\"<b>Daily</b> sign-in gives credits\"}");
        SignRuleActivity activity = Robolectric.buildActivity(SignRuleActivity.class).setup().get();
        CreditsStandIn.settle();

        assertEquals("Daily sign-in gives credits", ((TextView) activity.findViewById(R.id.rule)).getText().toString());
        assertEquals(View.GONE, activity.errorView.getVisibility());
        // The expected width is the screen width less 24 dp on each side, converted to pixels; the
        // check allows 4 pixels either way for rounding.
        int width = activity.getResources().getDisplayMetrics().widthPixels - 2 * McDisplayUtil.dip2px(activity, 24);
        assertEquals(width, activity.findViewById(R.id.scrollview).getLayoutParams().width, 4);
    }

    @Test
    public void aFailedRequestShowsItsErrorAndIsRetriedByATap() throws Exception {
        // No rule answer file is written, so the first request fails and the error view shows
        // without a spinner.
        server = CreditsStandIn.start(folder.getRoot());
        SignRuleActivity activity = Robolectric.buildActivity(SignRuleActivity.class).setup().get();
        CreditsStandIn.settle();
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertFalse(activity.errorView.isLoading());

        // The answer file is written into the served folder while the server runs, so the retry
        // from the tap finds it.
        CreditsStandIn.write(folder.getRoot(), "credits/sign/rule.POST", "{\"code\":200,\"data\":\"Rules\"}");
        activity.errorView.performClick();
        CreditsStandIn.settle();
        assertEquals("Rules", ((TextView) activity.findViewById(R.id.rule)).getText().toString());

        // With the server stopped, a direct reload cannot connect, which gives the
        // connection-failed toast instead of the error view's retry.
        server.stop();
        activity.loadSignRule();
        CreditsStandIn.settle();
        assertEquals(activity.getString(R.string.credit_conncet_failed), ShadowToast.getTextOfLatestToast());
    }
}
