/*
 * Static navigation helpers for store screens; toAccountCenter starts the account settings screen
 * from an activity and does nothing when given null.
 */
package com.lanmenix.store.common.other;

import android.app.Activity;
import android.content.Intent;

import com.platform.usercenter.ui.AccountSettingActivity;

public final class StoreRouter {

    /**
     * Opens the account centre.
     */
    public static void toAccountCenter(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccountSettingActivity.class));
        }
    }
}
