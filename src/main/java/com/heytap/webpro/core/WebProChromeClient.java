/*
 * Bridges page-level WebView browser events to the owning WebProFragment. Console messages go to
 * the messager from WebProManager and are also scanned for CORS failures, which are forwarded to
 * the fragment. Popup-window requests get a short-lived WebView whose first navigation is
 * redirected to the original view or to an external activity. Progress, title and icon changes go
 * straight to the fragment, and fullscreen video is handed to a video controller that is created
 * on first use.
 */
package com.heytap.webpro.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.basic.utils.log.LogUtil;
import com.heytap.webpro.WebProManager;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebProChromeClient is used to handle DOM UI events on WebPage.
 */
public class WebProChromeClient extends WebChromeClient {

    private static final String TAG = "WebProChromeClient";

    /**
     * Stays null until the first onShowCustomView call with a WebView available, so
     * onHideCustomView does nothing before then.
     */
    @Nullable
    protected IWebVideoController mVideo;

    /**
     * Group 2 is the blocked URL, group 3 the origin and group 4 the reason; for "Access to fetch
     * at 'A' from origin 'B' has been blocked by CORS policy: C" they capture 'A', 'B' and C.
     */
    private final Pattern mPattern =
            Pattern.compile("^Access to (.+) at (.+) from origin (.+) has been blocked by CORS policy: (.+)");

    private final WebProFragment mFragment;

    public WebProChromeClient(@NonNull WebProFragment fragment) {
        super(fragment);
        mFragment = fragment;
    }

    protected IWebVideoController createWebVideoController(@NonNull WebProFragment fragment, @NonNull WebView webView) {
        return new WebVideoControllerImpl(fragment, webView);
    }

    /**
     * Starts a browsable VIEW activity for the URL, using the context of the third argument;
     * returns false if that view is null or the start throws.
     */
    protected boolean onBlankStartActivity(WebView view, String url, WebView webView) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        if (webView != null) {
            try {
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With component and selector cleared and the BROWSABLE category added, resolution
                // is limited to activities that accept browsable links.
                intent.setComponent(null);
                intent.setSelector(null);
                webView.getContext().startActivity(intent);
                return true;
            } catch (Exception exception) {
                LogUtil.logError(TAG, "onBlankStartActivity failed!", exception);
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onConsoleMessage(@NonNull ConsoleMessage consoleMessage) {
        // Every message is handed to the messager first, whether or not it matches the CORS
        // pattern.
        WebProManager.getConsoleMessager().output(consoleMessage);

        String message = consoleMessage.message();
        if (!TextUtils.isEmpty(message)) {
            try {
                Matcher matcher = mPattern.matcher(message);
                if (matcher.find()) {
                    String origin = matcher.group(3);
                    String url = matcher.group(2);
                    String reason = matcher.group(4);
                    mFragment.onFindCrossDomainIssue(origin, url, reason, message);
                }
            } catch (Exception exception) {
                LogUtil.logThrowable(TAG, exception);
            }
        }
        // The return value comes from the superclass, so CORS detection does not change whether
        // the message counts as handled.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView newView = new WebView(view.getContext());

        // The popup view is only a probe for its first URL, so it gets no content or file access.
        newView.getSettings().setAllowContentAccess(false);
        newView.getSettings().setAllowFileAccess(false);
        newView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }

                // http and https URLs load in the original view instead of the popup, which is
                // then destroyed on its own queue.
                if (URLUtil.isNetworkUrl(url)) {
                    onOpenNewWebView(view, url);
                    webView.post(webView::destroy);
                    return true;
                }

                // Any other scheme goes to an external activity; the popup is destroyed only if
                // that launch succeeded, and otherwise it loads the URL itself.
                boolean handled = onBlankStartActivity(webView, url, view);
                if (handled) {
                    webView.post(webView::destroy);
                }
                return handled;
            }
        });

        // The opener receives the new view only after the transport is filled and the message is
        // sent.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onHideCustomView() {
        if (mVideo != null) {
            mVideo.onHideCustomView();
        }
    }

    protected void onOpenNewWebView(WebView webView, String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onProgressChanged(@NonNull WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mFragment.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedIcon(@NonNull WebView view, @Nullable Bitmap icon) {
        mFragment.onReceivedIcon(icon);
    }

    @Override
    public void onReceivedTitle(@NonNull WebView view, @Nullable String title) {
        mFragment.onReceivedTitle(title);
    }

    @Override
    public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
        // Without a fragment WebView, no controller is created and the custom view is ignored.
        WebView webView = getFragment().getWebView(WebView.class);
        if (webView == null) {
            return;
        }
        if (mVideo == null) {
            mVideo = createWebVideoController(getFragment(), webView);
        }
        mVideo.onShowCustomView(view, callback);
    }
}
