package bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.oplus.web.container.engine.WebEngine;

/**
 * The "HeytapTheme" object a page reads its theme from; the page's
 * {@code window.onHeytapThemeChanged} is called when the theme changes.
 */
public class HeytapThemeBridge {

    private final WebEngine engine;
    private final boolean disableHighContrast;
    private volatile boolean dark;

    public HeytapThemeBridge(WebEngine engine, boolean disableHighContrast, boolean dark) {
        this.engine = engine;
        this.disableHighContrast = disableHighContrast;
        this.dark = dark;
    }

    public Activity getActivity() {
        return engine.getContext() instanceof Activity ? (Activity) engine.getContext() : null;
    }

    public void setDarkMode(boolean dark) {
        if (this.dark != dark) {
            this.dark = dark;
            notifyThemeChanged();
        }
    }

    public void notifyThemeChanged() {
        engine.getWebView().post(() -> engine.evaluateJavascript(
                "window.onHeytapThemeChanged && window.onHeytapThemeChanged(" + dark + ")", null));
    }

    @JavascriptInterface
    public boolean isDarkMode() {
        return dark;
    }

    @JavascriptInterface
    public boolean isHighContrastDisabled() {
        return disableHighContrast;
    }
}
