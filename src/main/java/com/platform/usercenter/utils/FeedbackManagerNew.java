/*
 * Starts the loading web activity on the help and feedback page, titled with a localized string.
 */
package com.platform.usercenter.utils;

import android.app.Activity;
import android.content.Intent;

import com.platform.usercenter.account.R;
import com.platform.usercenter.support.webview.UcLoadingWebActivity;

import config.AppConfig;

/** Opens the account centre's help and feedback page. */
public final class FeedbackManagerNew {
    private FeedbackManagerNew() {
    }

    public static void openFeedback(Activity activity) {
        // The URL is the configured server URL with html/feedback.html appended as-is, so the
        // configured value must end with a slash. For example, a base ending in /uc/ yields
        // /uc/html/feedback.html.
        activity.startActivity(new Intent(activity, UcLoadingWebActivity.class)
                .putExtra(UcLoadingWebActivity.EXTRA_URL, AppConfig.getValue(activity, AppConfig.SERVER_URL) + "html/feedback.html")
                .putExtra(UcLoadingWebActivity.EXTRA_TITLE, activity.getString(R.string.ac_ui_help_feedback)));
    }
}
