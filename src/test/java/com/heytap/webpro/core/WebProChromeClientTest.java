/*
 * Checks how the web chrome client installed by the fragment passes page events on. Console
 * messages are logged under one tag, CORS errors are parsed for the fragment, progress reaches the
 * fragment, and titles reach the activity. Popup windows get their own WebView: web links opened
 * in the popup load in the original page, and other schemes start a VIEW intent. The fragment must
 * be attached first, because its WebView and client only exist after commitNow.
 */
package com.heytap.webpro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WebProChromeClientTest {

    /**
     * RecordingFragment stays public and static so the fragment manager can create it again, and
     * it records only the two callbacks under test.
     */
    public static class RecordingFragment extends WebProFragment {
        final List<String> events = new ArrayList<>();

        @Override
        public void onProgressChanged(int newProgress) {
            events.add("progress " + newProgress);
        }

        @Override
        public void onFindCrossDomainIssue(String origin, String url, String reason, String message) {
            events.add("cors " + origin + " " + url + " " + reason);
        }
    }

    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    private final RecordingFragment fragment = new RecordingFragment();

    private WebView attach() {
        // commitNow attaches the fragment at once, so its WebView exists when it is read next.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getWebView(WebView.class);
    }

    @Test
    public void passesConsoleProgressAndTitleOnToTheFragment() {
        WebView webView = attach();
        WebProChromeClient client = (WebProChromeClient) shadowOf(webView).getWebChromeClient();

        // The parse must find the origin, the blocked URL and the reason text after the last
        // colon.
        String cors = "Access to fetch at https://api.example/list from origin https://page.example has been blocked by CORS policy: no header";
        client.onConsoleMessage(new ConsoleMessage(cors, "page.js", 3, ConsoleMessage.MessageLevel.ERROR));
        client.onConsoleMessage(new ConsoleMessage("ready", "page.js", 4, ConsoleMessage.MessageLevel.LOG));
        client.onProgressChanged(webView, 60);
        client.onReceivedTitle(webView, "Cart");

        // Both levels are logged under the tag WebProManager, formatted as source, colon, line
        // number and the message.
        assertEquals(List.of("page.js:3 " + cors, "page.js:4 ready"), ShadowLog.getLogsForTag("WebProManager").stream()
                .map(item -> item.msg).collect(Collectors.toList()));
        // Only the ERROR message that mentions CORS reaches onFindCrossDomainIssue, and the LOG
        // message does not.
        assertEquals(List.of("cors https://page.example https://api.example/list no header", "progress 60"), fragment.events);
        // The received title becomes the activity title.
        assertEquals("Cart", activity.getTitle().toString());
    }

    @Test
    public void popupWindowsLoadWebLinksInThePageAndHandOtherLinksOn() {
        WebView webView = attach();
        WebProChromeClient client = new WebProChromeClient(fragment);
        // The message targets the main looper and carries the transport in obj. onCreateWindow
        // reads the transport from there to hand back the new WebView.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        message.obj = transport;

        // onCreateWindow returns true and puts a popup WebView into the transport that is not the
        // page's own.
        assertTrue(client.onCreateWindow(webView, false, true, message));
        WebView popup = transport.getWebView();
        assertNotSame(webView, popup);
        WebViewClient popupClient = shadowOf(popup).getWebViewClient();

        // An https link opened in the popup is consumed and loaded in the original WebView.
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, "https://shop.example/item/1"));
        assertEquals("https://shop.example/item/1", webView.getUrl());
        // A non-web scheme is also consumed, but it starts an ACTION_VIEW activity with that URI.
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, "market://details?id=x"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=x", started.getDataString());
    }
}
