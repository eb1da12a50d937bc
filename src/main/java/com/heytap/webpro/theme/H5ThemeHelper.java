/*
 * Remembers each registered WebView with its page-dark flag and sets WebView force-dark from the
 * night configuration, once on registration and again when an activity reports a configuration
 * change.
 */
package com.heytap.webpro.theme;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.oplus.web.container.theme.DarkModeHelper;

import java.util.Map;
import java.util.WeakHashMap;

/** Darkens pages in night mode, unless a page draws its own dark theme. */
public final class H5ThemeHelper {
    /**
     * Weak keys let dropped WebViews be collected without removal; WeakHashMap is not
     * synchronized.
     */
    private static final Map<WebView, Boolean> WEB_VIEWS = new WeakHashMap<>();

    private H5ThemeHelper() {
    }

    /** Follows the night mode from now on; pageDark: the page does its own dark theme. */
    public static void initTheme(WebView webView, boolean pageDark) {
        WEB_VIEWS.put(webView, pageDark);
        apply(webView, webView.getResources().getConfiguration(), pageDark);
    }

    public static void notifyThemeChanged(Activity activity, Configuration configuration) {
        for (Map.Entry<WebView, Boolean> entry : WEB_VIEWS.entrySet()) {
            // Only views whose context is that very activity are updated.
            if (entry.getKey().getContext() == activity) {
                apply(entry.getKey(), configuration, entry.getValue());
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(WebView webView, Configuration configuration, boolean pageDark) {
        boolean night = DarkModeHelper.isDarkConfiguration(configuration);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Darkening is forced only at night for pages without their own dark theme; below
            // Android 10 nothing is set.
            webView.getSettings().setForceDark(night && !pageDark ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }
}
