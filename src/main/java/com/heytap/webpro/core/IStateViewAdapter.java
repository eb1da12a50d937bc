package com.heytap.webpro.core;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A state view adapter for {@link WebProFragment}.
 */
public interface IStateViewAdapter {

    /**
     * Create the state view.
     *
     * @param parent The parent view to add the state view to.
     * @param savedInstanceState The saved instance state.
     */
    void onCreate(@NonNull ViewGroup parent, @Nullable Bundle savedInstanceState);

    /**
     * Call this when the WebPage has finished loading.
     */
    void onPageFinished();

    /**
     * Call this when the WebPage has started loading.
     */
    void onPageStarted();

    /**
     * Destroy the state view.
     */
    void onDestroy();

    /**
     * The webview pause.
     */
    void onPause();

    /**
     * The webview resume.
     */
    void onResume();

    /**
     * Save the state.
     *
     * @param outState The state data.
     */
    void onSaveInstanceState(@NonNull Bundle outState);

    /**
     * Update the progress.
     *
     * @param newProgress The new progress.
     */
    void onProgressChanged(int newProgress);

    /**
     * Received the error info.
     *
     * @param errorCode The error code.
     * @param description The error description.
     */
    void onReceivedError(int errorCode, @NonNull CharSequence description);

    /**
     * Find the error for cross domain.
     *
     * @param origin Origin request url.
     * @param url Target request url.
     * @param reason The reason given by the CORS policy.
     * @param message Console message matching the following pattern:
     * <pre>{@code
     *     java.util.regex.Pattern.compile("^Access to (.+) at (.+) from origin (.+) has been blocked by CORS policy: (.+)")
     * }</pre>
     */
    void onFindCrossDomainIssue(@NonNull String origin, @NonNull String url, @NonNull String reason, @NonNull String message);

}
