/*
 * Checks WebContainerActivity's back handling and its theme bridge on a page loaded from the app's
 * assets. JUnit builds a new instance for each test, so the controller, activity and WebView
 * fields give each test its own activity set up on home.html. Back first walks the WebView history
 * and only then finishes the activity. A configuration change to night mode makes the HeytapTheme
 * bridge report dark mode and pushes the change to the page.
 */
package com.oplus.web.container.webview.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bridge.HeytapThemeBridge;
import web.container.request.WebContainerKeys;

@RunWith(RobolectricTestRunner.class)
public class WebContainerActivityTest {

    private final ActivityController<WebContainerActivity> controller = Robolectric.buildActivity(WebContainerActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
                    .putExtra(WebContainerKeys.fragmentUri, "file:///android_asset/home.html")).setup();
    private final WebContainerActivity activity = controller.get();
    private final WebView webView = ((WebContainerFragment) activity.getSupportFragmentManager()
            .findFragmentById(android.R.id.content)).getWebView(WebView.class);

    @Test
    public void backLeavesThePageFirstThenTheActivity() {
        assertEquals("file:///android_asset/home.html", webView.getUrl());
        // Two history entries give the WebView a page to go back to, so the page takes the first
        // press.
        shadowOf(webView).pushEntryToHistory("file:///android_asset/home.html");
        shadowOf(webView).pushEntryToHistory("file:///android_asset/detail.html");

        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // After the single goBack there is no earlier entry left, so this press finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeBridgeAnswersTheSystemDarkMode() {
        // Reads the object that the container added as the HeytapTheme JavaScript interface.
        HeytapThemeBridge bridge = (HeytapThemeBridge) shadowOf(webView).getJavascriptInterface("HeytapTheme");
        assertFalse(bridge.isDarkMode());

        Configuration night = new Configuration(activity.getResources().getConfiguration());
        // Clears only the night bits of uiMode and sets them to night, keeping the other bits of
        // the current configuration.
        night.uiMode = (night.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        controller.configurationChange(night);
        // Idling the main looper runs the script that the container posted for the change.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(bridge.isDarkMode());
        // The script calls onHeytapThemeChanged only when the page defines it, so a page without
        // the handler gets no script error.
        assertEquals("window.onHeytapThemeChanged && window.onHeytapThemeChanged(true)",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
