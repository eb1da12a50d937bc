/*
 * Holds process-wide settings for web pages: a shared console message handler and a switch for
 * remote WebView debugging. with(context).setDebug(...).init() applies that switch.
 */
package com.heytap.webpro;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.heytap.webpro.config.IConsoleMessager;

/**
 * Settings of the web container: the console message output (the log) and the debug switch.
 */
public final class WebProManager {

    private static final String TAG = "WebProManager";

    private static final IConsoleMessager sConsoleMessager = consoleMessage ->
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

        /**
         * The context is not kept.
         */
        Builder(Context context) {
        }

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public void init() {
            // This is a static WebView call, so it applies to every WebView in the process;
            // calling init() without setDebug turns debugging off.
            WebView.setWebContentsDebuggingEnabled(mDebug);
        }
    }
}
