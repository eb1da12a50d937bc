package com.heytap.webpro.config;

import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;

/**
 * Output message from {@link android.webkit.WebChromeClient#onConsoleMessage(ConsoleMessage)}.
 */
public interface IConsoleMessager {

    /**
     * Output a message received by {@link android.webkit.WebChromeClient#onConsoleMessage(ConsoleMessage)}.
     *
     * @param consoleMessage The console message to output.
     */
    void output(@NonNull ConsoleMessage consoleMessage);
}
