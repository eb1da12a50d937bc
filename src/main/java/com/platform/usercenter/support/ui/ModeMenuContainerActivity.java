/*
 * Opens the terms-of-use or privacy page in the web page activity: both starters join the
 * configured server URL with a fixed page path and pass a localized title.
 */
package com.platform.usercenter.support.ui;

import android.content.Context;
import android.content.Intent;

import com.platform.usercenter.account.R;
import com.platform.usercenter.support.webview.UcLoadingWebActivity;

import config.AppConfig;

/** The page of the account's terms of use or privacy policy, from the account server. */
public class ModeMenuContainerActivity extends UcLoadingWebActivity {

    public static void startUserTermPage(Context context) {
        start(context, "html/user-terms.html", R.string.ac_ui_activity_registration_title);
    }

    public static void startPrivacyTermPage(Context context) {
        start(context, "html/privacy.html", R.string.ac_ui_uc_privacy_term);
    }

    private static void start(Context context, String page, int title) {
        // NEW_TASK lets a non-activity context start the page. The path is appended with no
        // separator, so the configured server URL needs its own trailing slash.
        context.startActivity(new Intent(context, ModeMenuContainerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_URL, AppConfig.getValue(context, AppConfig.SERVER_URL) + page)
                .putExtra(EXTRA_TITLE, context.getString(title)));
    }
}
