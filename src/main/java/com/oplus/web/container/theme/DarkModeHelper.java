/*
 * Keeps the pages of web engines in step with the system night mode. applyTo picks a starting dark
 * flag, hands it to a new HeytapThemeBridge exposed to JavaScript, records that bridge in a static
 * weak registry, and then, on a background task, subscribes one shared observer to a global
 * setting. A later change to that setting reaches every recorded bridge through notifyBridges. An
 * activity configuration change reaches only the bridges that belong to that activity. Once a
 * process-wide override is set, it replaces the configuration as the source of the starting flag.
 */
package com.oplus.web.container.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.oplus.web.container.engine.WebEngine;
import com.oplus.webcontainer.basic.utils.ThreadUtils;
import bridge.HeytapThemeBridge;

import java.util.Iterator;
import java.util.WeakHashMap;

public class DarkModeHelper {

    /**
     * Weak keys let a bridge drop out once nothing else holds it. The Boolean value is only a
     * marker.
     */
    private final static WeakHashMap<HeytapThemeBridge, Boolean> observers = new WeakHashMap<>();
    private static boolean defaultDarkMode = false;
    private static boolean darkModeOverridden = false;
    /**
     * A single observer is shared by all engines. Its callbacks run on the main looper, so bridges
     * are notified on the main thread.
     */
    private static final ContentObserver darkModeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            onDarkModeSettingChanged();
        }
    };

    static void onDarkModeSettingChanged() {
        notifyBridges();
    }


    public static boolean isLightMode(Context context) {
        if (null == context) {
            return false;
        } else {
            Configuration configuration = context.getResources().getConfiguration();
            // Only an explicit "night no" counts as light. An undefined night mode returns false,
            // and so does a null context.
            return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
        }
    }

    public static void applyTo(WebEngine engine, boolean disableHighContrast) {
        if (null == engine) {
            return;
        }
        // The override wins when set. Otherwise the engine's configuration decides. With no
        // context, the code falls back to defaultDarkMode, which stays false until an override is
        // set.
        boolean darkMode = darkModeOverridden ? defaultDarkMode : (null != engine.getContext() ?
                isDarkConfiguration(engine.getContext().getResources().getConfiguration()) : defaultDarkMode);
        HeytapThemeBridge bridge = new HeytapThemeBridge(engine, disableHighContrast, darkMode);
        // 暴露给前端/js
        engine.addJavascriptInterface(bridge, "HeytapTheme");
        // 关闭Force dark
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            engine.setForceDarkAllowed(false);
        }
        trackBridge(bridge);
        ThreadUtils.execute(() -> onEngineAttached(engine));
    }

    public static boolean isDarkConfiguration(Configuration configuration) {
        // Example: a uiMode of 0x21 masked with 0x30 gives 0x20, which is night yes, so the result
        // is dark.
        return Configuration.UI_MODE_NIGHT_YES == (Configuration.UI_MODE_NIGHT_MASK & configuration.uiMode);
    }

    private static void onEngineAttached(WebEngine engine) {
        registerDarkModeObserver(engine);
    }

    public static void onActivityConfigurationChanged(Activity activity, Configuration configuration) {
        updateActivityDarkMode(activity, isDarkConfiguration(configuration));
    }

    public static void updateActivityDarkMode(Activity activity, boolean dark) {
        for (Iterator<HeytapThemeBridge> it = observers.keySet().iterator(); it.hasNext(); ) {
            HeytapThemeBridge bridge = it.next();
            // Bridges are matched by reference, so bridges of other activities keep their current
            // state.
            if (activity == bridge.getActivity()) {
                bridge.setDarkMode(dark);
            }
        }
    }

    private static void trackBridge(HeytapThemeBridge bridge) {
        observers.put(bridge, Boolean.TRUE);
    }


    private static void registerDarkModeObserver(WebEngine engine) {
        if (null == engine || null == engine.getContext()) {
            return;
        }
        // The observer is registered through the application context, so it is not tied to the
        // engine's activity. Passing true also reports changes to descendant URIs.
        engine.getContext().getApplicationContext().getContentResolver().registerContentObserver(Settings.Global.getUriFor("DarkMode_BackgroundMaxL"), true, darkModeObserver);
    }

    public static boolean setDarkModeOverride(boolean darkAlwaysOn) {
        // No method here clears this flag. After the first call, every later applyTo ignores the
        // configuration.
        darkModeOverridden = true;
        defaultDarkMode = darkAlwaysOn;
        return darkAlwaysOn;
    }

    private static void notifyBridges() {
        for (Iterator<HeytapThemeBridge> it = observers.keySet().iterator(); it.hasNext(); ) {
            HeytapThemeBridge bridge = it.next();
            bridge.notifyThemeChanged();
        }
    }
}
