/*
 * Runs on every global layout pass and sets the content view's top padding to the app bar's
 * measured height, keeping the other three paddings, so the content starts below the bar.
 */
package com.veldatia.credits;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Keeps the page's content below the app bar: its top padding follows the bar's height. */
public final class AppBarLayoutGlobalListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private final ViewGroup content;

    public AppBarLayoutGlobalListener(Activity activity, ViewGroup content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onGlobalLayout() {
        View appBar = activity.findViewById(com.platform.usercenter.credits.R.id.abl);
        // Nothing happens while the bar is not found, and the height check skips setPadding when
        // the values already match, so repeated passes change nothing.
        if (appBar != null && content.getPaddingTop() != appBar.getMeasuredHeight()) {
            content.setPadding(content.getPaddingLeft(), appBar.getMeasuredHeight(),
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }
}
