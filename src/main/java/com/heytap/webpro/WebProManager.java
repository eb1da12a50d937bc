package com.heytap.webpro;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.heytap.webpro.config.IConsoleMessager;

/**
 * Settings of the web container: the console message output and the debug switch.
 */
public final class WebProManager {

    private static final String TAG = "WebProManager";

    private static IConsoleMessager sConsoleMessager = consoleMessage ->
            Log.i(TAG, consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + " " + consoleMessage.message());

    private WebProManager() {
    }

    public static IConsoleMessager getConsoleMessager() {
        return sConsoleMessager;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private boolean mDebug;
        private IConsoleMessager mConsoleMessager;

        Builder(Context context) {
        }

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setConsoleMessager(IConsoleMessager consoleMessager) {
            mConsoleMessager = consoleMessager;
            return this;
        }

        public void init() {
            if (mConsoleMessager != null) {
                sConsoleMessager = mConsoleMessager;
            }
            WebView.setWebContentsDebuggingEnabled(mDebug);
        }
    }
}
