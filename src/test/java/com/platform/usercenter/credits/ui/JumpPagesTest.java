/*
 * Checks the activities that only send the user on. The config-url page fetches the credits config
 * and looks up its url_type: when found, it opens the mall with the matching url and finishes;
 * when missing, it shows a toast carrying 660001 and opens nothing. The instructions page opens
 * the mall's instructions path and finishes. The translucent page finishes without a url extra,
 * and otherwise loads the given url in its web fragment.
 */
package com.platform.usercenter.credits.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.platform.usercenter.credits.CreditsStandIn;
import com.platform.usercenter.credits.core.base.CreditWebExtFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The pages that only lead on: server jump links, the instructions, a url over a transparent window. */
@RunWith(RobolectricTestRunner.class)
public class JumpPagesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aJumpLinkOfTheServerOpensTheMallElseErrorCode660001() throws Exception {
        // The config data is a JSON string that maps url types to urls, so its quotes are escaped
        // twice.
        server = CreditsStandIn.start(folder.getRoot(), "credits/config.POST",
                "{\"code\":200,\"data\":\"{\\\"CREDITS-RECORD\\\":\\\"http://127.0.0.1/mall/record\\\"}\"}");
        LoadingConfigUrlActivity history = Robolectric.buildActivity(LoadingConfigUrlActivity.class,
                new Intent().putExtra("url_type", "CREDITS-RECORD")).setup().get();
        CreditsStandIn.settle();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(CreditMarketNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/mall/record", next.getStringExtra("url"));
        // The loading page finishes once it has started the mall.
        assertTrue(history.isFinishing());

        // MEMBER-HOME-PAGE is not a key in the config answer, so no page opens and the toast
        // carries 660001.
        LoadingConfigUrlActivity member = Robolectric.buildActivity(LoadingConfigUrlActivity.class,
                new Intent().putExtra("url_type", "MEMBER-HOME-PAGE")).setup().get();
        CreditsStandIn.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("660001"));
        assertEquals(null, shadowOf(member).getNextStartedActivity());
    }

    @Test
    public void instructionsOpenTheMallAndTheTranslucentPageShowsItsUrlOrCloses() throws Exception {
        server = CreditsStandIn.start(folder.getRoot());
        // The mall intent is read without settling, since the instructions page starts it during
        // setup.
        CreditsInstructionsActivity instructions = Robolectric.buildActivity(CreditsInstructionsActivity.class).setup().get();
        assertEquals(server.url() + "mall/instructions", shadowOf(instructions).getNextStartedActivity().getStringExtra("url"));
        assertTrue(instructions.isFinishing());

        // Without a url extra, the translucent page finishes at once.
        assertTrue(Robolectric.buildActivity(TranslucentWebActivity.class).setup().get().isFinishing());
        TranslucentWebActivity page = Robolectric.buildActivity(TranslucentWebActivity.class,
                new Intent().putExtra("url", server.url() + "mall/notice")).setup().get();
        // The web fragment is found through the container id the page places it in.
        CreditWebExtFragment fragment = (CreditWebExtFragment) page.getSupportFragmentManager()
                .findFragmentById(com.platform.usercenter.credits.R.id.fl_web_container);
        assertEquals(server.url() + "mall/notice", shadowOf(fragment.mWebView).getLastLoadedUrl());
    }
}
