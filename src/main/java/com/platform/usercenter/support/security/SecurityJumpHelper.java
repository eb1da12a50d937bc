/*
 * Opens the given URL in the web page activity, either as a plain start or for a result under the
 * request code.
 */
package com.platform.usercenter.support.security;

import android.app.Activity;
import android.content.Intent;

import com.platform.usercenter.support.webview.UcLoadingWebActivity;

/** Opens the account security pages (such as the forgotten-password page). */
public final class SecurityJumpHelper {
    private SecurityJumpHelper() {
    }

    public static void startSecurityActivity(Activity activity, boolean isFromOutside, String url,
                                             boolean forResult, int requestCode, boolean isHalf) {
        Intent intent = new Intent(activity, UcLoadingWebActivity.class).putExtra(UcLoadingWebActivity.EXTRA_URL, url);
        // With forResult set, a page that answers with setResult (such as a solved captcha)
        // reaches the caller's onActivityResult under requestCode.
        if (forResult) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
