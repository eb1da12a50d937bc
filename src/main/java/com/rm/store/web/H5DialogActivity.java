/*
 * Opens a web page in H5DialogActivity with the title bar hidden. It reuses H5Activity's intent
 * and extras and changes only the target class.
 */
package com.rm.store.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * A store web page shown over the current screen.
 */
public class H5DialogActivity extends H5Activity {

    public static void start(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getIntentWithParams(url, true);
        intent.setClass(activity, H5DialogActivity.class);
        activity.startActivity(intent);
    }
}
