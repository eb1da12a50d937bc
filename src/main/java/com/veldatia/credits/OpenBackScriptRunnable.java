/*
 * Loads a javascript: URL in the fragment's WebView that calls onDBNewOpenBack only if the page
 * defines it.
 */
package com.veldatia.credits;

/**
 * Run the js script
 *
 */
public class OpenBackScriptRunnable implements Runnable {

    public final CreditMarketFragment fragment;

    public OpenBackScriptRunnable(CreditMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mWebView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
    }
}
