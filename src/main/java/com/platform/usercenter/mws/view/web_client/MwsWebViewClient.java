/*
 * Drives the container fragment's loading/error view from page events and decides how requests are
 * served. onPageFinished ends the loading view only while it is still loading. An error ends it
 * with the error code only when the error belongs to the main frame. Each request is first offered
 * to WebPro's preload manager, and a URL that is not http or https is handed to another app
 * through ACTION_VIEW.
 */
package com.platform.usercenter.mws.view.web_client;

import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.webpro.preload.api.WebProPreloadManager;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mws.view.MwsWebExtFragment;

/**
 * Page events of a container fragment: the loading view ends when the page has loaded (or shows
 * the error of the main page), preloaded answers are served, and links that are no web address
 * go to the app that opens them.
 */
public class MwsWebViewClient extends WebViewClient {
    private final MwsWebExtFragment fragment;

    public MwsWebViewClient(MwsWebExtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(@NonNull WebView view, @NonNull String url) {
        super.onPageFinished(view, url);
        // Only a view that is still loading is ended, so a view already showing an error keeps its
        // state.
        if (fragment.mErrorView != null && fragment.mErrorView.isLoading()) {
            fragment.mErrorView.endLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of sub-frames and resources leave the page as shown.
        if (request.isForMainFrame() && fragment.mErrorView != null) {
            fragment.mErrorView.endLoading(error.getErrorCode());
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebProPreloadManager manager = WebProPreloadManager.getInstance();
        // A null manager or no preloaded answer falls back to the default, which returns null and
        // lets the WebView fetch the resource itself.
        WebResourceResponse response = manager == null ? null : manager.shouldInterceptRequest(request.getUrl().toString());
        return response != null ? response : super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @Nullable String url) {
        // Null and http/https URLs return false, so the WebView loads them. Anything else, such as
        // a tel: link, goes to an activity, and returning true keeps the WebView from loading it.
        if (url == null || URLUtil.isNetworkUrl(url)) {
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            McLogUtil.w("MwsWebViewClient", "nothing opens " + url);
        }
        return true;
    }
}
