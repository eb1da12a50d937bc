package com.heytap.webpro.core;

/**
 * The chrome client base that knows the fragment it serves.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    private final WebProFragment mFragment;

    public WebChromeClient(WebProFragment fragment) {
        mFragment = fragment;
    }

    public WebProFragment getFragment() {
        return mFragment;
    }
}
