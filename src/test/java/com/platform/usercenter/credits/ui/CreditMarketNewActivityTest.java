/*
 * Drives the points mall activity and its mall fragment against a test server that serves a mall
 * page and a whitelist naming the server's host. The open helper sets the activity up and settles
 * the main looper so requests and posted work finish. Tests then pass marker urls to
 * shouldOverrideUrlByCredit and check what the activity starts, returns or finishes; in the cases
 * checked, the marker in the url handed on becomes none. A consent dispatcher that answers 0
 * closes the mall before its fragment exists. The fragment taken from the agent loads the same
 * mall url when it is hosted in a plain activity.
 */
package com.platform.usercenter.credits.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.credits.UCCreditAgent;
import com.platform.usercenter.credits.UcExternalInfoDispatcher;
import com.veldatia.credits.CreditMarketFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import account.prefs.SignInStandIn;
import standin.StandInServer;

/** The points mall screen and the mall as a tab. */
@RunWith(RobolectricTestRunner.class)
public class CreditMarketNewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private String mall;

    @Before
    public void setUp() throws Exception {
        // The whitelist answer's data is itself a JSON string holding the domain list, which is
        // why its quotes are escaped twice.
        server = CreditsStandIn.start(folder.getRoot(),
                "mall/index.html", "<html><title>Mall</title></html>",
                "whitelist/domains.POST", "{\"code\":200,\"data\":\"{\\\"domains\\\":[\\\"127.0.0.1\\\"]}\"}");
        // Without a url extra the activity loads this path under the server url, as several tests
        // below assert.
        mall = server.url() + "mall";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<CreditMarketNewActivity> open(Intent intent) throws InterruptedException {
        ActivityController<CreditMarketNewActivity> controller =
                Robolectric.buildActivity(CreditMarketNewActivity.class, intent).setup();
        // Settling lets the whitelist request and the page load finish before the test looks at
        // the page.
        CreditsStandIn.settle();
        return controller;
    }

    @Test
    public void opensTheMallFromItsLockScreenCallerAndFollowsTheBackAndNewWindowMarkers() throws Exception {
        // The lock_screen from-type is what makes the window flag checked below get set.
        Intent intent = new Intent().putExtra("KEY_FROM_PKG", "com.example.caller").putExtra("KEY_FROM_TYPE", "lock_screen");
        CreditMarketNewActivity activity = open(intent).get();
        CreditMarketFragment fragment = activity.marketFragment;

        assertEquals(mall, shadowOf(fragment.mWebView).getLastLoadedUrl());
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.path.equals("/whitelist/domains")));
        // Masking the window flags with FLAG_SHOW_WHEN_LOCKED gives a nonzero value only when the
        // window may show over the lock screen.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // True means the fragment took the dbnewopen url itself: it starts a mall page for result,
        // and that page's url has the marker value replaced by none.
        assertTrue(fragment.shouldOverrideUrlByCredit(fragment.mWebView, mall + "/item?from=dbnewopen"));
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(mall + "/item?from=none", opened.getStringExtra("url"));

        // dbbackrefresh finishes this page and hands back the url, with the marker turned into
        // none, as the result.
        assertTrue(fragment.shouldOverrideUrlByCredit(fragment.mWebView, mall + "/detail?dbbackrefresh"));
        assertTrue(activity.isFinishing());
        assertEquals(mall + "/detail?none", shadowOf(activity).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void dbbackrootClosesThePagesAboveTheRootWhichRefreshes() throws Exception {
        // The root page is opened first, so it sits at the bottom of the activity stack that start
        // cleared.
        ActivityController<CreditMarketNewActivity> root = open(new Intent());
        CreditMarketNewActivity top = open(new Intent().putExtra("url", mall + "/goods")).get();
        // Pausing and stopping the root mirrors it being covered by the top page, so its refresh
        // waits until it resumes.
        root.pause().stop();

        assertTrue(top.marketFragment.shouldOverrideUrlByCredit(top.marketFragment.mWebView, mall + "/list?dbbackroot"));
        assertTrue(top.isFinishing());
        // On resume the root runs the pending refresh: it loads the onDBNewOpenBack callback
        // script and clears backRefreshPending.
        root.restart().resume();
        CreditsStandIn.settle();
        CreditMarketFragment rootFragment = root.get().marketFragment;
        assertFalse(rootFragment.backRefreshPending);
        assertEquals("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}",
                shadowOf(rootFragment.mWebView).getLastLoadedUrl());
    }

    @Test
    public void aFlexibleActivityLinkWithoutAPositionIsLeftToTheWebView() throws Exception {
        CreditMarketNewActivity activity = open(new Intent()).get();
        // A flexible activity link without a position is not taken over, so false leaves the
        // WebView to load it and no page is started.
        assertFalse(activity.marketFragment.shouldOverrideUrlByCredit(activity.marketFragment.mWebView,
                mall + "/activity?isFlexibleActivity=true"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSignInPageOfTheMallAsksTheSignInService() throws Exception {
        CreditMarketNewActivity activity = open(new Intent()).get();
        // The dblogin path under the server url is taken over by the fragment, which asks for
        // sign-in.
        assertTrue(activity.marketFragment.shouldOverrideUrlByCredit(activity.marketFragment.mWebView,
                server.url() + "client/dblogin"));
        // Settles so that work posted by the sign-in request has run before the started intent is
        // read; its action must be SignInStandIn's login action.
        CreditsStandIn.settle();
        assertEquals(SignInStandIn.ACTION_LOGIN, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedConsentClosesTheMall() throws Exception {
        // Replaces the agent built by start with one whose external-info dispatcher reports an
        // external device with consent status 0, and whose consent view answers 0, which the mall
        // treats as refusal.
        new UCCreditAgent.Builder(CreditsStandIn.app()).setExternalInfoDispatcher(new UcExternalInfoDispatcher() {
            @Override
            public String getBusinessSystem(Context context) {
                return "test";
            }

            @Override
            public boolean isExternalDevice(Context context) {
                return true;
            }

            @Override
            public DeviceType getDeviceType(Context context) {
                return DeviceType.DEVICE_TYPE_MOBILE;
            }

            @Override
            public int getCtaStatus(Context context) {
                return 0;
            }

            @Override
            public LiveData<Integer> showCtaView(Activity activity) {
                return new MutableLiveData<>(0);
            }
        }).build();
        // The activity finishes during setup without creating its fragment, so marketFragment
        // stays null.
        CreditMarketNewActivity activity = open(new Intent()).get();
        assertTrue(activity.isFinishing());
        assertEquals(null, activity.marketFragment);
    }

    @Test
    public void theMallTabLoadsTheMallInItsOwnWebView() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the host before setup, so it is already in place when the content
        // and the fragment's views are created.
        host.get().setTheme(com.platform.usercenter.credits.R.style.CreditTheme);
        host.setup();
        // Even with a null second argument, the fragment from the agent loads the mall url.
        CreditMarketFragment fragment = (CreditMarketFragment) UCCreditAgent.getAgent()
                .getCreditMarketFragment(CreditsStandIn.app(), null);
        // commitNow attaches the fragment at once, so its views and WebView exist before the
        // looper is settled.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        CreditsStandIn.settle();

        // In the tab, the fragment's own WebView field and mWebView point to the same view.
        assertSame(fragment.mUcWebView, fragment.mWebView);
        assertEquals(mall, shadowOf(fragment.mWebView).getLastLoadedUrl());
    }
}
