// Stand-in for the COUI UI kit's theme overlay (vendor UI library, not served). The kit lays the
// phone's accent colours over an activity's theme; a stock phone has none, so the activity keeps
// its own theme.
package com.coui.appcompat.theme;

import android.app.Activity;

public final class COUIThemeOverlay {
    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    private COUIThemeOverlay() {
    }

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Activity activity) {
    }
}
