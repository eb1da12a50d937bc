/*
 * Shows a page's full-screen view over the activity's decor view and hides the web view until the
 * page or the user leaves full-screen. Only one custom view is held at a time; the stored view and
 * callback are cleared together on hide.
 */
package com.heytap.webpro.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Puts the page's full-screen view over the activity window and hides the web view meanwhile.
 */
public class WebVideoControllerImpl implements IWebVideoController {

    private final WebProFragment mFragment;
    private final WebView mWebView;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCallback;

    public WebVideoControllerImpl(WebProFragment fragment, WebView webView) {
        mFragment = fragment;
        mWebView = webView;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Activity activity = mFragment.getActivity();
        // A second show, or a show while the fragment has no activity, is refused by telling the
        // callback at once that the view is hidden.
        if (activity == null || mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // INVISIBLE keeps the web view's layout size while it is covered.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // A hide with no view shown does nothing, so repeated hides are harmless.
        if (mCustomView == null) {
            return;
        }
        // The view is removed from whatever parent now holds it, not only from the decor view.
        ViewGroup parent = (ViewGroup) mCustomView.getParent();
        if (parent != null) {
            parent.removeView(mCustomView);
        }
        mCustomView = null;
        mWebView.setVisibility(View.VISIBLE);
        // The callback is told only after the view is removed and the web view is shown again.
        mCallback.onCustomViewHidden();
        mCallback = null;
    }
}
