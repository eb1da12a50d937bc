/*
 * Sets up a WebView for credit pages: viewport and overview scaling, form saving, multiple
 * windows, a custom user agent, cookies, the H5 theme, scrollbars, and file and content access
 * turned off. configureWebView is the only method, and the settings must be applied before content
 * loads so that the user agent and cookie policy take effect. headerProvider is created in the
 * constructor and supplies the business-system brand token for the user agent.
 */
package com.platform.usercenter.credits.ui.observer;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.heytap.webpro.theme.H5ThemeHelper;
import com.platform.usercenter.mctools.McApkInfoHelper;
import com.platform.usercenter.mctools.os.Version;
import com.platform.usercenter.mws.util.MwsUaBuilder;
import com.veldatia.credits.CreditBizHeader2;
import com.veldatia.credits.CreditHelper;

public class CreditWebViewObserver implements DefaultLifecycleObserver {

    public CreditBizHeader2 headerProvider;

    public CreditWebViewObserver() {
        headerProvider = new CreditBizHeader2();
    }

    public final void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportMultipleWindows(true);
        // The user agent starts from the WebView's current string and appends tokens. The client
        // type is "UserCenter" when CreditHelper reports the user-center package, otherwise
        // "creditSdk".
        webSettings.setUserAgentString(MwsUaBuilder.with(webView.getContext(),
                        webSettings.getUserAgentString())
                .appendCommon()
                .appendBrand(headerProvider.getOsHeader().getBusinessSystem(webView.getContext()))
                .appendJsBridge("1")
                .appendClientType(CreditHelper.isUcPackage(webView.getContext()) ? "UserCenter" : "creditSdk")
                .append(" opColorStyle")
                .appendVersionName(McApkInfoHelper.getAppFormatVersion(webView.getContext()))
                .appendWebFitVersion("1")
                .appendSwitchHost("1")
                .appendEncrypt("1")
                .appendBusiness("credit")
                .appendJsExt("5")
                .append("uwsVer", "8.70.0")
                .append("creditSdkVer", "2.5.2.0")
                .append("Duiba", "2.0.1")
                .buildString());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 不限制cookies 设置
        CookieManager.getInstance().setAcceptCookie(true);
        if (Version.hasL()) {
            // Third-party cookies are set per WebView, and only where Version.hasL() holds.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        H5ThemeHelper.initTheme(webView, false);
        webView.setLongClickable(true);

        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        // Content and file access are turned off, and file URLs may not reach other file URLs or
        // other origins.
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }
}
