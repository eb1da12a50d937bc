/*
 * Takes three calls from page script and passes them to one listener. WebView runs these methods
 * on a thread of its own, so the two page callbacks are posted to the WebView's thread before the
 * listener sees them. The sign-in request goes straight through, but only while the activity is
 * not finishing.
 */
package com.platform.usercenter.credits.widget.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/** The points mall pages' bridge ("duiba_app"): page loaded, share menu, sign-in wanted. */
public class DuibaJsInterface {
    private final Activity activity;
    private final WebView webView;
    private final DuibaJsListener listener;

    public DuibaJsInterface(Activity activity, WebView webView, DuibaJsListener listener) {
        this.activity = activity;
        this.webView = webView;
        this.listener = listener;
    }

    @JavascriptInterface
    public void onDomLoadFinish(String title) {
        webView.post(() -> listener.onDomLoadFinish(webView, title));
    }

    @JavascriptInterface
    public void renderMenu(String shareData) {
        webView.post(() -> listener.renderMenu(shareData));
    }

    @JavascriptInterface
    public void login() {
        // Unlike the other two, this runs on the bridge thread itself; a null or finishing
        // activity drops the request.
        if (activity != null && !activity.isFinishing()) {
            listener.login();
        }
    }

    public interface DuibaJsListener {
        void onDomLoadFinish(WebView view, String title);

        void renderMenu(String shareData);

        void login();
    }
}
